/*
 * Declares four boolean queries describing the state of a feature.
 */
package app.measurement.internal;

public interface BooleanFeatureSet {
    boolean isEnabled();

    boolean isEnforced();

    boolean isExperimental();

    boolean isValid();
}
