/*
 * Reads the phenotype flag measurement.integration.disable_firebase_instance_id, default false,
 * through getBoolean; enabled returns true whatever the flag holds.
 */
package app.measurement.internal;

public final class IntegrationFlags implements IntegrationSource {
    public static final ConfigFlag<Boolean> INTEGRATION_DISABLED = ConfigFlag.createBoolean(new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")), "measurement.integration.disable_firebase_instance_id", false);

    @Override
    public final boolean enabled() {
        return true;
    }

    @Override
    public final boolean getBoolean() {
        return INTEGRATION_DISABLED.get().booleanValue();
    }
}
