package app.measurement.internal;

/**
 * Abstract generic base with two type parameters that declares no members of its own.
 */
public abstract class TypeBridge<T, B> {
};
