package app.remote.protocol;

/**
 * Supplies a value of T; the copies wire their objects together from these.
 */
public interface Provider<T> {
    T get();

    /** The name some of the copies' callers give get(). */
    default T create() {
        return get();
    }
}
