package app.measurement.internal;

/**
 * Declares one boolean query that each implementation answers from its own source.
 */
public interface BooleanFlag2 {
    boolean isEnabled();
}
