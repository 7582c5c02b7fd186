package app.measurement.internal;

/** Tells whether a wire number names a known enum value. */
public interface Lookup {
    boolean lookup(int number);
}
