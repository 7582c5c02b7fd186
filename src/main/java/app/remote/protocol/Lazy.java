package app.remote.protocol;

/**
 * A value computed on the first get and returned unchanged afterwards.
 */
public interface Lazy<T> {
    T get();
}
