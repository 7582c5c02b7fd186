package app.remote.protocol;

/**
 * Supplies a value of T; the copies wire their objects together from these.
 */
public interface Provider<T> {
    T get();
}
