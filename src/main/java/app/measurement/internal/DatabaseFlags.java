/*
 * Two boolean queries: a value, and whether that value is available.
 */
package app.measurement.internal;

public interface DatabaseFlags {
    boolean get();

    boolean isAvailable();
}
