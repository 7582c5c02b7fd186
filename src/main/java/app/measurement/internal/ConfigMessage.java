/*
 * A message type holding a repeated list of ConfigItem entries, with one shared default instance
 * registered when the class loads and a parser made on first request. The runtime calls
 * dynamicMethod with an operation code and gets back a new instance, a builder, schema info, the
 * default instance, the parser or a byte flag.
 */
package app.measurement.internal;

public final class ConfigMessage extends GeneratedMessage<ConfigMessage, ConfigMessage.Builder> implements MapSource {
    public static final ConfigMessage DEFAULT_INSTANCE;
    public static volatile Parser<ConfigMessage> PARSER = null;
    /**
     * Starts as the shared empty list, so a fresh message has no items until some are set.
     */
    public RandomAccessList<ConfigItem> zzc = (RandomAccessList<ConfigItem>) (RandomAccessList) ProtobufLists.EMPTY_LIST;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessage.defaultInstances.put(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // The operation code is 1-based, so it is shifted down by one and mapped through the
        // ordinal table before a case is chosen; ordinals outside 1 to 7 throw
        // UnsupportedOperationException.
        switch (ValueTypeOrdinals.ordinalMap[methodToInvoke + (-1)]) {
            case 1:
                return new ConfigMessage();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objArr = {"", ConfigItem.class};
                ConfigMessage configMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(configMessage, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                Parser<ConfigMessage> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking: the volatile PARSER is read again inside the lock,
                    // so two threads cannot each publish a different parser.
                    synchronized (ConfigMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<ConfigMessage, Builder> implements MapSource {
        /**
         * The argument is ignored; every builder starts from the default instance.
         */
        public Builder(ValueTypeOrdinals serviceLauncher) {
            super(ConfigMessage.DEFAULT_INSTANCE);
        }
    }
}
