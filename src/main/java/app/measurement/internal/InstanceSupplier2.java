/*
 * Provider that returns the value given at construction, possibly null, on every get; two such
 * providers are equal when their values are equal.
 */
package app.measurement.internal;

import java.io.Serializable;
import java.util.Arrays;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import com.google.common.base.Objects;
import util.text.TextBuilders;

/**
 * Supplier that always returns the same instance.
 */
public final class InstanceSupplier2<T> implements Provider<T>, Serializable {
    @NullableDecl
    public final T value;

    public InstanceSupplier2(@NullableDecl T value) {
        this.value = value;
    }

    @Override
    public final T get() {
        return this.value;
    }

    @Override
    public final boolean equals(@NullableDecl Object obj) {
        if (obj instanceof InstanceSupplier2) {
            InstanceSupplier2<?> that = (InstanceSupplier2) obj;
            return Objects.equal(this.value, that.value);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hash of a one-element array, so a null value gives 31 and any other value gives 31 plus
        // its own hash.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final String toString() {
        String text = String.valueOf(this.value);
        // The capacity 22 covers the 21-character prefix plus the closing parenthesis; a value
        // printing as 5 gives 23.
        return TextBuilders.concatWithCapacity(22 + text.length(), "Suppliers.ofInstance(", text, ")");
    }
}
