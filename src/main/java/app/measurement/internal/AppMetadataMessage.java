/*
 * Protobuf-lite style message holding an app id, two optional nested messages and a flag, with
 * presence tracked in bitField. The static block creates one default instance and registers it in
 * GeneratedMessage.defaultInstances. Both builders and the lazily created parser start from that
 * instance. dynamicMethod maps an operation number to new instances, builders, schema info, the
 * default instance or the parser. setAppId is the static mutator that writes appId together with
 * its presence bit.
 */
package app.measurement.internal;

public final class AppMetadataMessage extends GeneratedMessage<AppMetadataMessage, AppMetadataMessage.Builder>
        implements MapSource {

    public static final AppMetadataMessage DEFAULT_INSTANCE;
    public static volatile Parser<AppMetadataMessage> PARSER;

    /**
     * Presence bits: bit 1 is read by hasFlagOne, bit 2 by hasFlagTwo, and bit 8 is set by
     * setAppId.
     */
    public int bitField;
    public String appId;
    public ConfigMessage config;
    public ExtrasMessage extras;
    public boolean flag;

    /**
     * appId starts as the empty string, so a freshly built message holds a non-null id.
     */
    public AppMetadataMessage() {appId = "";}

    public final static class Builder extends GeneratedMessage.GeneratedBuilder<AppMetadataMessage, Builder>
            implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder(ValueTypeOrdinals marker) {
            super(DEFAULT_INSTANCE);
        }
    }

    // Dispatches the generated message operations selected by ordinal.
    @Override
    public final Object dynamicMethod(int i, Object p1, Object p2) {
        // The operation number is 1-based, hence i-1. A number outside ordinalMap throws
        // ArrayIndexOutOfBoundsException before the switch is reached.
        switch (ValueTypeOrdinals.ordinalMap[i-1]) {
            case 1: {
                return new AppMetadataMessage();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] arr_object = new Object[]{"", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", arr_object);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<AppMetadataMessage> messageParser = PARSER;
                if (messageParser == null) {
                    // Double-checked locking: PARSER is volatile and is checked again under the
                    // class lock, so concurrent first calls create at most one parser.
                    synchronized (AppMetadataMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            PARSER = messageParser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return messageParser;
            }
            case 6: {
                return (byte)1;
            }
            case 7: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public final boolean hasFlagOne() {
        return (this.bitField & 1) != 0;
    }

    public final ConfigMessage getConfig() {
        ConfigMessage configMessage = this.config;
        // An unset config reads as ConfigMessage.DEFAULT_INSTANCE instead of null; getExtras
        // follows the same pattern.
        return configMessage == null ? ConfigMessage.DEFAULT_INSTANCE : configMessage;
    }

    public final boolean hasFlagTwo(){
        return (this.bitField&2) != 0;
    }

    public final ExtrasMessage getExtras(){
        ExtrasMessage extras = this.extras;
        return extras == null ? ExtrasMessage.DEFAULT_INSTANCE : extras;
    }

    static {
        DEFAULT_INSTANCE = new AppMetadataMessage();
        GeneratedMessage.defaultInstances.put(AppMetadataMessage.class, DEFAULT_INSTANCE);
    }

    public static void setAppId(AppMetadataMessage appMetadataMessage, String str) {
        if(appMetadataMessage != null){
            if(str != null) {
                // A null message or a null id throws NullPointerException through throw null, and
                // the fields are left unchanged.
                appMetadataMessage.bitField |= 8;
                appMetadataMessage.appId = str;
            }
            else throw null;
        }
        else throw null;
    }
}
