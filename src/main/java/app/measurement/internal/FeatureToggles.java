/*
 * Declares four boolean queries for debug, test, logging and safe-mode toggles; implementers
 * decide each value.
 */
package app.measurement.internal;

public interface FeatureToggles {

    boolean isDebugEnabled();

    boolean isTestEnabled();

    boolean isLoggingEnabled();

    boolean isSafeModeEnabled();
}
