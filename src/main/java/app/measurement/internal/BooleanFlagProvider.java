/*
 * Reports whether a boolean flag is on and whether it can be read.
 */
package app.measurement.internal;

public interface BooleanFlagProvider {
    boolean isEnabled();

    boolean isAvailable();
}
