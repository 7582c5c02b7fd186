/*
 * Interface with a single boolean query, interestedInFeature, for implementers to answer.
 */
package app.measurement.internal;

public interface ActivityFlag {
    boolean interestedInFeature();
};
