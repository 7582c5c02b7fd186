/*
 * Protobuf-lite style message holding a bit field, a native count and a public value, with a
 * Builder that starts from the shared default instance. dynamicMethod handles generic message
 * operations chosen by index: new instances, builders, the schema description, the parser and the
 * initialization status. The static block registers the default instance under this class.
 */
package app.measurement.internal;

public final class ConfigMessage3 extends GeneratedMessage<ConfigMessage3, ConfigMessage3.Builder> implements MapSource {
    public static final ConfigMessage3 DEFAULT_INSTANCE = new ConfigMessage3();
    public static volatile Parser<ConfigMessage3> PARSER;
    public int bitField;
    public int nativeCount;
    public long publicValue;

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<ConfigMessage3, ConfigMessage3.Builder> implements MapSource {
        public Builder(ValueTypeOrdinals switchIndexMap) {
            this();
        }

        public Builder() {
            super(ConfigMessage3.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(int methodIndex, Object arg0, Object arg1) {
        // methodIndex is 1-based; ordinalMap turns it into the case number, and an index outside
        // the map throws ArrayIndexOutOfBoundsException.
        switch (ValueTypeOrdinals.ordinalMap[methodIndex - 1]) {
            case 1:
                return new ConfigMessage3();
            case 2:
                return new Builder(null);
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                // Leaves the switch so the default instance is returned below.
                break;
            case 5:
                // Double-checked locking on the volatile PARSER means concurrent callers create at
                // most one parser.
                Parser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ConfigMessage3.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case 6:
                // Reports the message as initialized in every case.
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public final int getNativeCount() {
        return this.nativeCount;
    }

    public final long getPublicValue() {
        return this.publicValue;
    }

    static {
        GeneratedMessage.defaultInstances.put(ConfigMessage3.class, DEFAULT_INSTANCE);
    }
}
