/*
 * Caches the first result of a delegate provider. get calls the delegate at most once, using
 * double-checked locking on the volatile initialized flag, then returns the stored value, even
 * when it is null. toString describes the cached value if there is one, or else the delegate.
 */
package app.measurement.internal;

import java.io.Serializable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import util.text.TextBuilders;

public final class MemoizingSupplier<T> implements Provider<T>, Serializable {
    public final Provider<T> delegate;
    /**
     * Both cache fields are transient, so a deserialized copy starts uninitialized and calls the
     * delegate again.
     */
    public transient volatile boolean initialized;
    @NullableDecl
    public transient T value;

    public MemoizingSupplier(Provider<T> provider) {
        if (provider != null) {
            this.delegate = provider;
            return;
        }
        throw null;
    }

    @Override
    public final T get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    T t = this.delegate.get();
                    // value is written before the volatile flag is set, so a thread that sees
                    // initialized as true also sees the value.
                    this.value = t;
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object description;
        if (this.initialized) {
            String valueText = String.valueOf(this.value);
            description = TextBuilders.concatWithCapacity(valueText.length() + 25, "<supplier that returned ", valueText, ">");
        } else {
            description = this.delegate;
        }
        String text = String.valueOf(description);
        return TextBuilders.concatWithCapacity(text.length() + 19, "Suppliers.memoize(", text, ")");
    }
}
