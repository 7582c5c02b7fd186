/*
 * Interface with one boolean method, interestedInFeature, for implementers to report.
 */
package app.measurement.internal;

public interface EventFlag {
    boolean interestedInFeature();
};
