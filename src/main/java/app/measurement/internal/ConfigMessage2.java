/*
 * Message type holding two booleans, a referrer string and a count, with a Builder whose getters
 * read the wrapped instance. One default instance is created when the class loads and registered
 * in GeneratedMessage.defaultInstances. dynamicMethod picks its answer through
 * ValueTypeOrdinals.ordinalMap: a new message, a new Builder, a RawMessageInfo, the default
 * instance, or one shared parser made on first request.
 */
package app.measurement.internal;

public final class ConfigMessage2 extends GeneratedMessage<ConfigMessage2, ConfigMessage2.Builder> implements MapSource {
    public static final ConfigMessage2 defaultInstance;
    /**
     * Volatile so the double-checked locking in dynamicMethod hands other threads a fully built
     * parser.
     */
    public static volatile Parser<ConfigMessage2> parser;
    /**
     * Presence bits: setReferrer sets bit value 1.
     */
    public int bitField0;
    public boolean enabled;
    public boolean forced;

    /**
     * Starts as the empty string, not null.
     */
    public String referrer = "";
    public int count;

    static {
        ConfigMessage2 message = new ConfigMessage2();
        defaultInstance = message;
        GeneratedMessage.defaultInstances.put(ConfigMessage2.class, message);
    }

    /**
     * A null message (throw null) or a null value (value.getClass()) throws NullPointerException
     * before any field changes, so a failed call leaves the presence bit clear.
     */
    public static void setReferrer(ConfigMessage2 message, String value) {
        if (message == null) {
            throw null;
        }
        value.getClass();
        message.bitField0 |= 1;
        message.referrer = value;
    }


    @Override // app.measurement.internal.GeneratedMessage
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method is 1-based: it is shifted down by one to index ordinalMap, and the ordinal found
        // there selects the case; any other ordinal throws UnsupportedOperationException.
        switch (ValueTypeOrdinals.ordinalMap[method - 1]) {
            case 1:
                return new ConfigMessage2();
            case 2:
                return new Builder(null);
            case 3:
                return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", "", "", ""});
            case 4:
                return defaultInstance;
            case 5:
                // Reads the volatile field once and locks only when it is null, then checks again
                // inside the lock, so concurrent first calls create a single parser.
                Parser<ConfigMessage2> parser2 = parser;
                if (parser2 == null) {
                    synchronized (ConfigMessage2.class) {
                        parser2 = parser;
                        if (parser2 == null) {
                            parser2 = new GeneratedMessage.DefaultParser<>(defaultInstance);
                            parser = parser2;
                        }
                    }
                }
                return parser2;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<ConfigMessage2, ConfigMessage2.Builder> implements MapSource {
        public Builder() {
            super(ConfigMessage2.defaultInstance);
        }

        public final String getReferrer() {
            return ((ConfigMessage2) this.instance).referrer;
        }


        public final int getCount() {
            return ((ConfigMessage2) this.instance).count;
        }

        /**
         * The marker argument is ignored; this behaves like the no-argument constructor.
         */
        public Builder(ValueTypeOrdinals marker) {
            super(ConfigMessage2.defaultInstance);
        }
    }
}
