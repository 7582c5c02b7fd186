/*
 * Message type with a name, flags, a count and a nested config. Its default instance is registered
 * in GeneratedMessage's map when the class loads, and both builder constructors start from that
 * instance. dynamicMethod creates instances, builders, message info and the shared parser.
 */
package app.measurement.internal;

public final class Measurement extends GeneratedMessage<Measurement, Measurement.Builder> implements MapSource  {

    public static final Measurement defaultInstance;

    /**
     * Presence bits: setName sets the bit with value 2, and hasFlag tests the bit with value 1.
     */
    public int bitField;
    public String name = "";
    public boolean active;
    public int count;
    public boolean enabled;
    public boolean flagged;
    public AppMetadataMessage config;

    public final String getName() {
        return this.name;
    }

    static {
        defaultInstance = new Measurement();
        GeneratedMessage.defaultInstances.put(Measurement.class, defaultInstance);
    }

    public static void setName(Measurement measurement, String name) {
        // Calling getClass on a null argument throws NullPointerException, so a null message or
        // name is rejected before any field changes.
        measurement.getClass();
        name.getClass();
        int bitField = measurement.bitField;
        // Marks the name as set while keeping the other bits, so bitField 1 becomes 3.
        measurement.bitField = bitField | 2;
        measurement.name = name;
    }

    public final boolean hasFlag() {
        return (bitField & 1) != 0;
    }

    public final int getCount() {
        return count;
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<Measurement, Builder> implements MapSource {
        public Builder() {
            super(defaultInstance);
        }

        // The argument is ignored; this form is what dispatchMethod calls.
        public Builder(ValueTypeOrdinals ordinals) {
            super(defaultInstance);
        }
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // methodToInvoke is 1-based; the ordinal map turns it into a case, and any unmatched case
        // falls through to the exception.
        switch (ValueTypeOrdinals.ordinalMap[methodToInvoke - 1]) {
            case 1:
                return new Measurement();

            case 2:
                return new Builder(null);

            case 3:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                Measurement measurement = defaultInstance;
                return new RawMessageInfo(measurement,"", objects);

            case 4:
                return defaultInstance;

            case 5:
                Parser parser = parserCache;
                // Double-checked locking: the volatile field lets the unsynchronized read see a
                // fully built parser, and the second check inside the lock stops two threads from
                // each creating one.
                if (parser == null) {
                    synchronized (Measurement.class) {
                        parser = parserCache;
                        if (parser == null) {
                            parser = new DefaultParser<>(defaultInstance);
                            parserCache = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
        }

        throw new UnsupportedOperationException();
    }

    public static volatile Parser<Measurement> parserCache;
}
