package app.measurement.internal;

/** A value that may be absent, as Guava's Optional. */
public abstract class Optional<T> {
    public abstract T get();

    public abstract boolean isPresent();
}
