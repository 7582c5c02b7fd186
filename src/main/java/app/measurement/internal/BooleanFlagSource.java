package app.measurement.internal;

/**
 * Reports a boolean flag's value and, separately, whether that value is overridden.
 */
public interface BooleanFlagSource {
    boolean isEnabled();

    boolean isOverridden();
}
