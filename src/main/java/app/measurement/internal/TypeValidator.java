package app.measurement.internal;

/** Tells whether a wire number names a known enum value. */
public interface TypeValidator {
    boolean isDefined(int number);
}
