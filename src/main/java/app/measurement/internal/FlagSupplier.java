package app.measurement.internal;

/**
 * Supplies a boolean flag value.
 */
public interface FlagSupplier {

    public boolean getBoolean();
}
