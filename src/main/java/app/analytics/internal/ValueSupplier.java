/*
 * Declares one method that returns a value of type V.
 */
package app.analytics.internal;

public interface ValueSupplier<V> {
    V get();
}
