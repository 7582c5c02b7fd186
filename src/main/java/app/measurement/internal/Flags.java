/*
 * Four boolean queries describing the state of a feature.
 */
package app.measurement.internal;

public interface Flags {
    boolean isSupported();

    boolean isEnabled();

    boolean isDisabled();

    boolean isOverridden();
}
