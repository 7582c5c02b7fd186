/*
 * Interface of two boolean queries: whether something is available, and whether it is enabled.
 */
package app.measurement.internal;

public interface VersionValue {
    boolean isAvailable();

    boolean isEnabled();
}
