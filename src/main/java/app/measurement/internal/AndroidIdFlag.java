package app.measurement.internal;

public final class AndroidIdFlag implements ActivityFlag {
    public static final ConfigFlag<Boolean> FLAG;

    static {
        UriConfig uriConfig = new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement"));
        FLAG = ConfigFlag.create(uriConfig, "measurement.androidId.delete_feature", true);
        // Registered here, but its value is not kept.
        ConfigFlag.create(uriConfig, "measurement.log_androidId_enabled", false);
    }

    @Override // app.measurement.internal.ActivityFlag
    public final boolean isEnabled() {
        return FLAG.get().booleanValue();
    }
}
