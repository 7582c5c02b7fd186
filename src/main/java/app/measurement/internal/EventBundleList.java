/*
 * Protobuf-lite style message holding two message lists, events and items, and two long lists,
 * startTimes and timestamps. Every list starts as a shared empty list. Each builder mutator first
 * handles an already-built instance, then replaces a non-modifiable list with a mutable copy
 * before changing it. A static default instance, registered in GeneratedMessage.defaultInstances,
 * seeds the builders and the lazily created parser. The static clear methods put the long lists
 * back to the shared empty list.
 */
package app.measurement.internal;

import java.util.List;

public final class EventBundleList extends GeneratedMessage<EventBundleList, EventBundleList.Builder> implements MapSource{

    public static final EventBundleList DEFAULT_INSTANCE;
    public static volatile Parser<EventBundleList> PARSER;
    public RandomAccessList<EventBundle> items;
    public LongList startTimes;
    public LongList timestamps;
    public RandomAccessList<ConfigMessage3> events;

    public EventBundleList(){
        // Through unchecked casts, events and items both point at the same
        // ProtobufLists.EMPTY_LIST object. A builder must therefore swap in its own copy before
        // changing either one, or the change would show up in the other.
        RandomAccessList<ConfigMessage3> list = (RandomAccessList<ConfigMessage3>) (RandomAccessList) ProtobufLists.EMPTY_LIST;
        this.startTimes = LongLists.EMPTY_LIST;
        this.timestamps = LongLists.EMPTY_LIST;
        this.events = list;
        this.items = (RandomAccessList<EventBundle>) (RandomAccessList) list;
    }

     public static final class Builder extends GeneratedMessage.GeneratedBuilder<EventBundleList, Builder> implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public final EventBundleList.Builder removeEvent(int index) {
            // When isBuilt is set, copyOnWrite runs before any change and isBuilt is then cleared,
            // so later mutators skip this step until the next build.
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventBundleList message = this.instance;
            RandomAccessList<ConfigMessage3> events = message.events;
            // Shared lists are immutable; copy before changing.
            if (!events.isModifiable()) {
                message.events = GeneratedMessage.mutableCopy(events);
            }
            // Example: with events [a, b, c], removeEvent(1) leaves [a, c].
            message.events.remove(index);
            return this;
        }

        public final EventBundleList.Builder addAllStartTimes(Iterable<? extends Long> values) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventBundleList message = this.instance;
            LongList startTimes = message.startTimes;
            if (!startTimes.isModifiable()) {
                message.startTimes = GeneratedMessage.mutableLongCopy(startTimes);
            }
            // Appends values to the now-modifiable list through MessageLiteBuilder.addAll. The
            // copy step above keeps the shared empty list untouched.
            MessageLiteBuilder.addAll(values, message.startTimes);
            return this;
        }

        public final EventBundleList.Builder removeItem(int index) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventBundleList message = this.instance;
            RandomAccessList<EventBundle> items = message.items;
            if (!items.isModifiable()) {
                message.items = GeneratedMessage.mutableCopy(items);
            }
            // Same copy-then-remove sequence as removeEvent, applied to items. After its first
            // change, items no longer shares an object with events.
            message.items.remove(index);
            return this;
        }

        public final EventBundleList.Builder addAllTimestamps(Iterable<? extends Long> values) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventBundleList message = this.instance;
            LongList timestamps = message.timestamps;
            if (!timestamps.isModifiable()) {
                message.timestamps = GeneratedMessage.mutableLongCopy(timestamps);
            }
            // Same copy-then-append sequence as addAllStartTimes, applied to timestamps.
            MessageLiteBuilder.addAll(values, message.timestamps);
            return this;
        }

        public Builder(ValueTypeOrdinals marker) {
            super(DEFAULT_INSTANCE);
        }

        /** The first bit-set field (startTimes) under the name UserPropertyStore calls. */
        public final EventBundleList.Builder setBooleanValues(List<Long> values) {
            // Delegates to addAllStartTimes, so the values are appended after any existing start
            // times; calling it twice keeps both batches.
            return addAllStartTimes(values);
        }

        /** The second bit-set field (timestamps) under the name UserPropertyStore calls. */
        public final EventBundleList.Builder setBooleanSet(List<Long> values) {
            // Delegates to addAllTimestamps, so the values are appended rather than replacing the
            // current timestamps.
            return addAllTimestamps(values);
        }
    }

    // Dispatches the generated message operations selected by ordinal.
    @Override
    public final Object dynamicMethod(int i, Object p1, Object p2) {
        // Uses the same 1-based ordinal dispatch as AppMetadataMessage. Case 3 names
        // ConfigMessage3 and EventBundle as the message element types in the field layout.
        switch (ValueTypeOrdinals.ordinalMap[i - 1]) {
            case 1: {
                return new EventBundleList();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] arr_object = new Object[]{"", "", "", ConfigMessage3.class, "", EventBundle.class};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", arr_object);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<EventBundleList> messageParser = PARSER;
                if (messageParser == null) {
                    // Double-checked locking on the volatile PARSER, so at most one parser is
                    // created.
                    synchronized (EventBundleList.class) {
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

    public final ConfigMessage3 getEventAt(int i) {
        // getEventAt and getItemAt read the current lists directly, with valid indexes 0 to
        // getEventCount()-1 and 0 to getItemCount()-1.
        return this.events.get(i);
    }

    public final EventBundle getItemAt(int i) {
        return this.items.get(i);
    }

    public final List<Long> getTimestamps() {
        // Returns the live list, not a copy; until a builder adds timestamps, it is the shared
        // empty list.
        return this.timestamps;
    }


    public final int getEventCount() {
        return this.events.size();
    }
    public final int getItemCount(){return this.items.size();}


    static {
        DEFAULT_INSTANCE = new EventBundleList();
        GeneratedMessage.defaultInstances.put(EventBundleList.class, DEFAULT_INSTANCE);
    }

    public static void clearStartTimes(EventBundleList eventBundleList) {
        if(eventBundleList != null){
            // Replaces the field with the shared empty list instead of clearing the old list in
            // place, so any held reference to the previous list keeps its contents. A null message
            // throws NullPointerException.
            eventBundleList.startTimes = LongLists.EMPTY_LIST;
        }else{
            throw null;
        }
    }

    public static void clearTimestamps(EventBundleList eventBundleList){
        if(eventBundleList != null) {
            // Same reset for timestamps; a list returned earlier by getTimestamps still holds the
            // old values.
            eventBundleList.timestamps = LongLists.EMPTY_LIST;
        }else{
            throw null;
        }
    }
}
