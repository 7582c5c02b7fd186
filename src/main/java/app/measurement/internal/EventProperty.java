/*
 * A protobuf message with no fields. The GeneratedMessage runtime drives it through dynamicMethod,
 * passing a 1-based method code to obtain a fresh instance, a builder, empty message info, the
 * registered default instance or a lazily created shared parser. The static block puts the default
 * instance into the by-class registry.
 */
package app.measurement.internal;

/** A property of an AppEventListProto. Its fields are not in the copy, so its layout is blank like the others'. */
public final class EventProperty extends GeneratedMessage<EventProperty, EventProperty.Builder> implements MapSource {
    public static final EventProperty DEFAULT_INSTANCE = new EventProperty();
    public static volatile Parser<EventProperty> PARSER;

    static {
        GeneratedMessage.defaultInstances.put(EventProperty.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<EventProperty, Builder> implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Subtracting 1 turns the 1-based code into a MethodToInvoke ordinal; codes outside the
        // range throw.
        switch (GeneratedMessage.MethodToInvoke.values()[method - 1]) {
            case NEW_MUTABLE_INSTANCE:
                return new EventProperty();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // With no layout and no objects, the schema has no fields to parse or serialize.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The second null check inside the lock stops two racing threads from each
                // building a parser.
                if (PARSER == null) {
                    synchronized (EventProperty.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                // The value 1 reports the message as initialized, since there are no required
                // fields.
                return (byte) 1;
            default:
                return null;
        }
    }
}
