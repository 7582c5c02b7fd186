package app.measurement.internal;

/**
 * Interface declaring interestedInFeature, a boolean query for implementers to answer.
 */
public interface ServiceFlag {
    boolean interestedInFeature();
}
