/*
 * TypeMatcher for subclasses of GeneratedMessage: lookup gets the class's default instance from
 * GeneratedMessage and returns what its dynamicMethod gives for mode 3, cast to MessageInfo.
 */
package app.measurement.internal;

/**
 * A message info factory implementation that returns or creates message info from
 * generated classes.
 */
public final class MessageInfoFactory implements TypeMatcher {

    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> messageType) {
        return GeneratedMessage.class.isAssignableFrom(messageType);
    }

    @Override
    public final MessageInfo lookup(Class<?> clazz) {
        if (!GeneratedMessage.class.isAssignableFrom(clazz)) {
            String name = clazz.getName();
            // Other classes fail fast with an IllegalArgumentException that names the class.
            throw new IllegalArgumentException(name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
        }

        try {
            Class<? extends GeneratedMessage> generatedClazz = clazz.asSubclass(GeneratedMessage.class);

            return (MessageInfo) GeneratedMessage.getDefaultInstance(generatedClazz).dynamicMethod(3, null, null);
        } catch (Exception e) {
            String clazzName = clazz.getName();

            throw new RuntimeException(clazzName.length() != 0 ? "Unable to get message info for ".concat(clazzName) : new String("Unable to get message info for "), e);
        }
    }
}
