/*
 * Exposes, through value(), the long configuration flag measurement.max_bundles_per_iteration,
 * which the static block creates with a default of 2 under a URI built for a fixed package name.
 */
package app.measurement.internal;

public final class MaxBundlesFlag implements LongValue {
    public static final ConfigFlag<Long> VALUE_FLAG;

    @Override
    public final long value() {
        return VALUE_FLAG.get().longValue();
    }

    static {
        UriConfig pc = new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement"));
        ConfigFlag.createLongFlag(pc, "measurement.id.max_bundles_per_iteration", 0L);
        VALUE_FLAG = ConfigFlag.createLongFlag(pc, "measurement.max_bundles_per_iteration", 2L);
    }
}
