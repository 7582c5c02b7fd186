/*
 * A protobuf message holding presence bits, a count and a list of longs. Like the other messages
 * here, its runtime behavior comes from dynamicMethod, which the GeneratedMessage machinery calls
 * with a 1-based method code. The static block registers the default instance by class, and the
 * parser is created lazily once.
 */
package app.measurement.internal;

/**
 * An item of an EventBundleList: one index with its list of timestamps, as UserPropertyStore
 * (which names it ConfigMessage2 there) builds it. Its layout is blank like the others'.
 */
public final class EventBundle extends GeneratedMessage<EventBundle, EventBundle.Builder> implements MapSource {
    public static final EventBundle DEFAULT_INSTANCE = new EventBundle();
    public static volatile Parser<EventBundle> PARSER;

    /**
     * Presence bits for the singular fields.
     */
    public int bitField0_;
    public int nativeCount_;
    /**
     * Starts as the shared empty list, so a new message allocates no list storage until values are
     * added.
     */
    public LongList values_ = LongLists.EMPTY_LIST;

    static {
        GeneratedMessage.defaultInstances.put(EventBundle.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<EventBundle, Builder> implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method code is 1-based; subtracting 1 gives the MethodToInvoke ordinal.
        switch (GeneratedMessage.MethodToInvoke.values()[method - 1]) {
            case NEW_MUTABLE_INSTANCE:
                return new EventBundle();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The message info pairs an empty layout string with three empty-string objects.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", ""});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field builds at most one parser even when
                // threads race on first use.
                if (PARSER == null) {
                    synchronized (EventBundle.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized without checking any fields.
                return (byte) 1;
            default:
                return null;
        }
    }
}
