package app.measurement.internal;

public interface ValueSupplier<V> {

 /** Returns the supplied value. */
 V get();
}
