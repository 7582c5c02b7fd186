/*
 * Database flag backed by the boolean config flag
 * measurement.service.database_return_empty_collection for the measurement package, which defaults
 * to true. The flag object is made once when the class loads, get reads it on every call, and
 * isAvailable returns true.
 */
package app.measurement.internal;

public final class MeasurementFlags implements DatabaseFlags {
    public static final ConfigFlag<Boolean> databaseReturnEmptyCollection;

    static {
        ConfigFlag flag = ConfigFlag.createBoolean(new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")), "measurement.service.database_return_empty_collection", true);
        databaseReturnEmptyCollection = flag;
    }

    @Override // app.measurement.internal.DatabaseFlags
    public final boolean get() {
        return databaseReturnEmptyCollection.get().booleanValue();
    }

    @Override // app.measurement.internal.DatabaseFlags
    public final boolean isAvailable() {
        return true;
    }
}
