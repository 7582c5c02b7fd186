/*
 * Caching provider: the first get calls the delegate under a lock, stores the value, and clears
 * the delegate; later gets return the cached value without locking. The static helpers wrap a
 * provider only when it is not already caching or Lazy.
 */
package app.remote.protocol;

public final class MemoizedProvider<T> implements Provider<T>, Lazy<T> {
   /**
    * This sentinel separates a value not yet computed from a computed null, so a null result is
    * cached too.
    */
   public static final Object UNINITIALIZED = new Object();
   public volatile Object instance;
   public volatile Provider<T> delegate;

    public MemoizedProvider(Provider<T> delegateIn) {
        this.instance = UNINITIALIZED;
        this.delegate = delegateIn;
    }

    public static <P extends Provider<T>, T> Lazy<T> lazy(P delegate) {
        // An existing Lazy is returned as is; a null provider throws NullPointerException.
        if (delegate instanceof Lazy) {
            return (Lazy<T>)delegate;
        }
        if (delegate == null) {
            throw new NullPointerException();
        }
        return new MemoizedProvider<>(delegate);
    }

    public static <P extends Provider<T>, T> Provider<T> memoize(P provider) {
        if (provider instanceof MemoizedProvider) {
            return provider;
        }
        return new MemoizedProvider<>(provider);
    }

    @Override
    public final T get() {
        T result = (T)this.instance;
        if (result != UNINITIALIZED) {
            return result;
        }
        // double-checked: compute once, then drop the delegate
        synchronized (this) {
            Object cachedValue = this.instance;
            if (cachedValue == UNINITIALIZED) {
                cachedValue = this.delegate.get();
                // Java locks are reentrant, so if the delegate's get re-entered this provider on
                // the same thread and stored a value, a different result here signals a dependency
                // cycle.
                final T t = (T)this.instance;
                if (t != UNINITIALIZED && t != cachedValue) {
                    final String value = String.valueOf(t);
                    final String value2 = String.valueOf(cachedValue);
                    throw new IllegalStateException(new StringBuilder(value.length() + 118 + value2.length()).append("Scoped provider was invoked recursively returning different results: ").append(value).append(" & ").append(value2).append(". This is likely due to a circular dependency.").toString());
                }
                this.instance = cachedValue;
                this.delegate = null;
            }
            return (T)cachedValue;
        }
    }
}
