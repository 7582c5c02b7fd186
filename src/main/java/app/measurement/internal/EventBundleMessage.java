/*
 * A protobuf message holding an event type, an enabled flag and two EventBundleList fields. Its
 * static setters store a list and set that list's presence bit, and dynamicMethod serves the
 * GeneratedMessage runtime's 1-based method codes for instances, builders, message info, the
 * default instance and a lazily built parser. The static block registers the default instance by
 * class.
 */
package app.measurement.internal;

/**
 * The user-property state that UserPropertyStore stores: an event type, an enabled flag, the
 * current and the stored EventBundleList. Its layout string is not in the copy, so it stays blank
 * like the other messages'.
 */
public final class EventBundleMessage extends GeneratedMessage<EventBundleMessage, EventBundleMessage.Builder> implements MapSource {
    public static final EventBundleMessage DEFAULT_INSTANCE = new EventBundleMessage();
    public static volatile Parser<EventBundleMessage> PARSER;

    /**
     * Presence bits: the setters below set bit 2 for the current list and bit 4 for the stored
     * list.
     */
    public int bitField0_;
    public int eventType_;
    public EventBundleList currentList_;
    public EventBundleList storedList_;
    public boolean enabled_;

    static {
        GeneratedMessage.defaultInstances.put(EventBundleMessage.class, DEFAULT_INSTANCE);
    }

    public static void setCurrentList(EventBundleMessage message, EventBundleList list) {
        if (list == null) {
            // Throwing null raises a NullPointerException, so a null list is rejected before the
            // message or its bits change.
            throw null;
        }
        message.currentList_ = list;
        // The bit is set only after the field is assigned, so the presence bit never marks a list
        // that was not stored.
        message.bitField0_ |= 2;
    }

    public static void setStoredList(EventBundleMessage message, EventBundleList list) {
        if (list == null) {
            throw null;
        }
        message.storedList_ = list;
        // Bit 4 is separate from bit 2, so the stored list's presence is tracked independently of
        // the current list's.
        message.bitField0_ |= 4;
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<EventBundleMessage, Builder> implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method code is 1-based; an out-of-range code throws ArrayIndexOutOfBoundsException.
        switch (GeneratedMessage.MethodToInvoke.values()[method - 1]) {
            case NEW_MUTABLE_INSTANCE:
                return new EventBundleMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The message info pairs an empty layout string with five empty-string objects.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", "", ""});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field means only one parser is ever
                // published.
                if (PARSER == null) {
                    synchronized (EventBundleMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                return null;
        }
    }
}
