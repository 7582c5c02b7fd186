/*
 * Interface whose only member, interestedInFeature, returns a boolean answer.
 */
package app.measurement.internal;

public interface FeatureFlag {
    boolean interestedInFeature();
}
