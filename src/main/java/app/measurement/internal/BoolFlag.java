/*
 * Read-only boolean flag: its current value and whether that value is the default.
 */
package app.measurement.internal;

public interface BoolFlag {
    boolean isEnabled();

    boolean isDefault();
}
