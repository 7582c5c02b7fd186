/*
 * Defines a generated message with two string fields, key and value, plus a presence bit field;
 * both strings start empty rather than null. dynamicMethod gives the runtime new instances, a
 * builder, schema info, the shared default instance and a lazily created parser.
 */
package app.measurement.internal;

public final class ProtoStringPair extends GeneratedMessage<ProtoStringPair, ProtoStringPair.Builder> implements MapSource {
    public static final ProtoStringPair DEFAULT_INSTANCE;
    public static volatile Parser<ProtoStringPair> PARSER;
    public int bitField0;
    public String key = "";
    public String value = "";

    static {
        ProtoStringPair pair = new ProtoStringPair();
        DEFAULT_INSTANCE = pair;
        // Registering at class load lets the runtime look up the default instance by its class.
        GeneratedMessage.defaultInstances.put(ProtoStringPair.class, pair);
    }

    public ProtoStringPair() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The cases follow ordinalMap's translation of the 1-based method code, and a value that
        // maps to no case throws UnsupportedOperationException.
        switch (ValueTypeOrdinals.ordinalMap[method - 1]) {
            case 1:
                return new ProtoStringPair();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objArr0 = {"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr0);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                Parser<ProtoStringPair> parser = PARSER;
                // The volatile PARSER is checked once without the class lock and again with it, so
                // racing first calls still build a single parser.
                if (parser == null) {
                    synchronized (ProtoStringPair.class) {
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

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<ProtoStringPair, Builder> implements MapSource {
        public Builder(ValueTypeOrdinals methodMap) {
            super(ProtoStringPair.DEFAULT_INSTANCE);
        }
    }
}
