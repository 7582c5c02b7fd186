/*
 * Combines several TypeMatcher objects into one: isSupported is true when any member accepts the
 * class, and lookup delegates to the first member, in array order, that accepts it.
 */
package app.measurement.internal;

/**
 * A composite implementation of message info factory.
 */
public final class CompositeMessageInfoFactory implements TypeMatcher {
    public TypeMatcher[] factories;

    public CompositeMessageInfoFactory(TypeMatcher... factories) {
        this.factories = factories;
    }

    @Override
    public final boolean isSupported(Class<?> clazz) {
        for (TypeMatcher factory : this.factories) {
            if (factory.isSupported(clazz)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageInfo lookup(Class<?> clazz) {
        for (TypeMatcher factory : this.factories) {
            if (factory.isSupported(clazz)) {
                return factory.lookup(clazz);
            }
        }
        String name = clazz.getName();
        // Reached when no member accepts the class, including when the array is empty; the message
        // ends with the class name.
        throw new UnsupportedOperationException(name.length() != 0 ? "No factory is available for message type: ".concat(name) : new String("No factory is available for message type: "));
    }
}
