/*
 * Produces a value of type T on each get call.
 */
package app.measurement.internal;

public interface Provider<T> {
    T get();
}
