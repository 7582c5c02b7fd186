/*
 * Provider whose target is attached after construction: setDelegate installs it once and throws if
 * one is already set, and get forwards to it, throwing IllegalStateException until then.
 */
package app.remote.protocol;

public final class DelegatingProvider<T> implements Provider<T> {
    public Provider<T> delegate;

    public static <T> void setDelegate(final Provider<T> provider, final Provider<T> delegate) {
        // The cast means the provider passed in must be a DelegatingProvider.
        final DelegatingProvider delegatingProvider = (DelegatingProvider)provider;
        if (delegatingProvider.delegate != null) {
            throw new IllegalStateException();
        }
        delegatingProvider.delegate = delegate;
    }

    @Override
    public final T get() {
        final Provider<T> delegate = this.delegate;
        if (delegate != null) {
            return delegate.get();
        }
        throw new IllegalStateException();
    }
}
