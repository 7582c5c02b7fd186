/*
 * A protobuf message with no fields. All of its runtime behavior lives in dynamicMethod, which the
 * GeneratedMessage machinery calls with a 1-based method code to get a new instance, a builder,
 * the message info, the default instance or the parser. The static block registers the default
 * instance so it can be looked up by class.
 */
package app.measurement.internal;

/** An item of a ConfigMessage. Its fields are not in the copy, so its layout is blank like the others'. */
public final class ConfigItem extends GeneratedMessage<ConfigItem, ConfigItem.Builder> implements MapSource {
    public static final ConfigItem DEFAULT_INSTANCE = new ConfigItem();
    public static volatile Parser<ConfigItem> PARSER;

    static {
        GeneratedMessage.defaultInstances.put(ConfigItem.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<ConfigItem, Builder> implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method code is 1-based, so subtracting 1 indexes MethodToInvoke. A code of 0 or one
        // past the end throws ArrayIndexOutOfBoundsException.
        switch (GeneratedMessage.MethodToInvoke.values()[method - 1]) {
            case NEW_MUTABLE_INSTANCE:
                return new ConfigItem();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // An empty layout string and an empty object array give the schema no fields to
                // read or write.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field ensures that concurrent first
                // callers share a single parser.
                if (PARSER == null) {
                    synchronized (ConfigItem.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 reports the message as initialized, since it has no fields that must
                // be set.
                return (byte) 1;
            default:
                return null;
        }
    }
}
