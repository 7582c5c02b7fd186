/*
 * Represents the empty Optional as one shared instance: it equals only itself, reports no value,
 * and get() throws, so callers must check isPresent() first.
 */
package app.measurement.internal;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class AbsentOptional<T> extends Optional<T> {
    public static final AbsentOptional<Object> INSTANCE = new AbsentOptional<>();

    @Override
    public final boolean equals(@NullableDecl Object obj) {
        return obj == this;
    }

    @Override
    public final T get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    @Override
    public final int hashCode() {
        // This fixed value agrees with equals, because only the identical instance compares equal.
        return 2040732332;
    }

    @Override
    public final boolean isPresent() {
        return false;
    }

    @Override
    public final String toString() {
        return "Optional.absent()";
    }
}
