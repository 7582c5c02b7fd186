/*
 * A protobuf message with no fields, served to the GeneratedMessage runtime through dynamicMethod.
 * The 1-based method code chooses between a new instance, a builder, empty message info, the
 * default instance and a parser built once under a class lock. The static block registers the
 * default instance by class.
 */
package app.measurement.internal;

/** The extras of an AppMetadataMessage. Its fields are not in the copy, so its layout is blank like the others'. */
public final class ExtrasMessage extends GeneratedMessage<ExtrasMessage, ExtrasMessage.Builder> implements MapSource {
    public static final ExtrasMessage DEFAULT_INSTANCE = new ExtrasMessage();
    public static volatile Parser<ExtrasMessage> PARSER;

    static {
        GeneratedMessage.defaultInstances.put(ExtrasMessage.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<ExtrasMessage, Builder> implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method code starts at 1, so it is decremented to index MethodToInvoke; an
        // out-of-range code throws.
        switch (GeneratedMessage.MethodToInvoke.values()[method - 1]) {
            case NEW_MUTABLE_INSTANCE:
                return new ExtrasMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The empty layout string and empty object array describe a message with no
                // fields.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Checking the volatile field outside and inside the lock builds the parser only
                // once while letting later reads skip the lock.
                if (PARSER == null) {
                    synchronized (ExtrasMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports initialized without any field checks.
                return (byte) 1;
            default:
                return null;
        }
    }
}
