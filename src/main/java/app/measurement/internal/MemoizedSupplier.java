/*
 * Caches the first result of a delegate Provider using double-checked locking, then drops the
 * delegate, so later calls return the cached value without taking the lock.
 */
package app.measurement.internal;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import util.text.TextBuilders;

public final class MemoizedSupplier<T> implements Provider<T> {

    public volatile Provider<T> delegate;    
    public volatile boolean initialized;    
    @NullableDecl
    public T value;

    public MemoizedSupplier(Provider<T> delegate) {
        if (delegate == null) {
            // A null delegate fails at construction with a NullPointerException.
            throw null;
        }
        this.delegate = delegate;
    }

    @Override
    public final T get() {
    	if (!initialized) {
        synchronized (this) {
          if (!initialized) {
            T t = delegate.get();
            value = t;
            // initialized is volatile and written after value, so a thread that reads true also
            // sees the stored value.
            initialized = true;
            // Release the delegate to GC.
            delegate = null;
            return t;
          }
        }
      }
      return value;
    }

    @Override
    public final String toString() {
      Object delegate = this.delegate;
      // After the first get() the delegate is gone, so the text shows the returned value instead.
      if (delegate == null) {
    	  String delegateStr = String.valueOf(value);
    	  // Each capacity adds the fixed text lengths: 24 + 1 here and 18 + 1 in the return below.
    	  delegate = TextBuilders.concatWithCapacity(delegateStr.length() + 25, "<supplier that returned ", delegateStr, ">");
      }
      String delegateStr = String.valueOf(delegate);
      return TextBuilders.concatWithCapacity(delegateStr.length() + 19, "Suppliers.memoize(", delegateStr, ")");
    }
}
