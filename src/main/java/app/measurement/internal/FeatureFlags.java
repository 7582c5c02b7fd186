/*
 * Read-only view of four boolean properties and one long offset.
 */
package app.measurement.internal;

public interface FeatureFlags {

    public boolean isEnabled();

    public boolean isInitialized();

    public boolean isLazy();

    public boolean isPacked();

    public long getOffset();
}
