package app.measurement.internal;

/**
 * A {@link Transformer} that passes the message to its dynamic method with code 4.
 */
public final class MessageSchemaProxy implements Transformer {

    @Override
    public Object transform(Object message) {
        // The argument must be a GeneratedMessage, or the cast throws ClassCastException.
        return ((GeneratedMessage) message).dynamicMethod(4, null, null);
    }
}
