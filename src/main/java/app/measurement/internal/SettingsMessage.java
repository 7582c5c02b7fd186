/*
 * Lite protobuf message with a label string and a long timestamp_, built the same way as
 * EventMessage. dynamicMethod switches on the mode after translating it through
 * ValueTypeOrdinals.ordinalMap, and returns a new instance, a builder, the field layout, the
 * default instance or a lazily made parser. Loading the class registers DEFAULT_INSTANCE with
 * GeneratedMessage.
 */
package app.measurement.internal;

/**
 * Lite protobuf message holding a string and a long value.
 */
public final class SettingsMessage extends GeneratedMessage<SettingsMessage, SettingsMessage.Builder>
        implements MapSource {
    public SettingsMessage() {
        // Only the label needs an explicit empty default; timestamp_ and bitField0_ start at zero.
        this.label_ = "";
    }

    @Override
    public final Object dynamicMethod(int mode, Object p1, Object p2) {
        switch (ValueTypeOrdinals.ordinalMap[mode - 1]) {
            case 1:
                return new SettingsMessage();
            case 2:
                return new Builder(null);
            case 3: {
                Object[] fields = {
                    "",
                    "",
                    ""
                };
                return new RawMessageInfo(DEFAULT_INSTANCE,
                                          "",
                                          fields);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                Parser<SettingsMessage> parser =
                    PARSER;
                // Same double-checked locking as EventMessage: the volatile PARSER is read again
                // under the class lock, so only one DefaultParser is published.
                if (parser == null) {
                    synchronized (SettingsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedBuilder<SettingsMessage, Builder> implements MapSource {
        /**
         * The marker is ignored; dynamicMethod passes null.
         */
        public Builder(ValueTypeOrdinals marker) {
            super(DEFAULT_INSTANCE);
        }
    }

    public static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    public static volatile Parser<SettingsMessage> PARSER;

    public String label_;
    public long timestamp_;
    public int bitField0_;

    static {
        // Runs after DEFAULT_INSTANCE is assigned above, so the map receives a non-null instance.
        GeneratedMessage.defaultInstances.put(SettingsMessage.class, DEFAULT_INSTANCE);
    }

}
