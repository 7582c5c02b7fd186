/*
 * Lite protobuf message with a name, a source, a duration, a score and a nested list of messages
 * of its own type. Static helpers and Builder setters write fields and set presence bits in
 * bitField0_, and the has-methods read those bits back. dynamicMethod switches on a translated
 * mode to return new instances, a builder, the field layout, the shared default instance or a
 * lazily made parser.
 */
package app.measurement.internal;

/**
 * Lite protobuf message with two strings, numeric values and a repeated list of
 * messages of the same type.
 */
public final class EventMessage extends GeneratedMessage<EventMessage, EventMessage.Builder>
        implements MapSource {
    @SuppressWarnings("unchecked")
    public EventMessage() {
        // Strings start empty, and items_ starts as the shared empty list, which addItem and
        // addAllItems replace before adding.
        this.name_ = "";
        this.source_ = "";
        this.items_ = (RandomAccessList<EventMessage>) (RandomAccessList) ProtobufLists.EMPTY_LIST;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static void addItem(EventMessage instance, EventMessage value) {
        if (instance == null) {
            // throw null raises NullPointerException for a null target, and value.getClass() below
            // does the same for a null value before any field changes.
            throw null;
        }
        value.getClass();
        RandomAccessList<EventMessage> newFrozenArray = instance.items_;
        // A list that is not modifiable, such as the shared empty list, is swapped for a mutable
        // copy first, so the shared or frozen list is not changed here.
        if (!newFrozenArray.isModifiable()) {
            instance.items_ = GeneratedMessage.mutableCopy(newFrozenArray);
        }
        instance.items_.add(value);
    }

    @SuppressWarnings("unchecked")
    public static void clearItems(EventMessage instance) {
        if (instance == null) {
            throw null;
        }
        // Clearing does not empty the current list; it points items_ back at the shared empty
        // list, so the next add makes a fresh mutable copy.
        instance.items_ = (RandomAccessList<EventMessage>) (RandomAccessList) ProtobufLists.EMPTY_LIST;
    }

    public static void setName(EventMessage instance, String value) {
        if (instance == null) {
            throw null;
        }
        value.getClass();
        // Bit 1 marks name as set; source uses 2, duration 4 and score 0x10.
        instance.bitField0_ |= 1;
        instance.name_ = value;
    }

    public static void setSource(EventMessage instance, String value) {
        if (instance == null) {
            throw null;
        }
        value.getClass();
        instance.bitField0_ |= 2;
        instance.source_ = value;
    }

    @Override
    public final Object dynamicMethod(int mode, Object p1, Object p2) {
        // The mode is translated through ValueTypeOrdinals.ordinalMap first, so mode 1 reads entry
        // 0 and the case label is that entry's value, not the mode itself; any other result throws
        // UnsupportedOperationException.
        switch (ValueTypeOrdinals.ordinalMap[mode - 1]) {
            case 1:
                return new EventMessage();
            case 2:
                return new Builder(null);
            case 3: {
                Object[] fields = {
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    EventMessage.class
                };
                return new RawMessageInfo(DEFAULT_INSTANCE,
                                          "",
                                          fields);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                Parser<EventMessage> parser =
                    PARSER;
                // Double-checked locking: the volatile PARSER is read once without the lock and
                // read again inside it, so two racing threads create and publish only one parser.
                if (parser == null) {
                    synchronized (EventMessage.class) {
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

    public final int getItemsCount() {
        return items_.size();
    }

    public final boolean hasDuration() {
        return (bitField0_ & 4) != 0;
    }

    public final long getDurationMillis() {
        return durationMillis_;
    }

    public final boolean hasScore() {
        return (bitField0_ & 0x10) != 0;
    }

    public final double getScore() {
        return score_;
    }

    /**
     * No has-method checks bit 1; a name that was never set reads as the empty string from the
     * constructor.
     */
    public final String getName() {
        return name_;
    }

    public final boolean hasSource() {
        return (bitField0_ & 2) != 0;
    }

    public final String getSource2() {
        return source_;
    }

    public static final class Builder extends GeneratedBuilder<EventMessage, EventMessage.Builder> implements MapSource {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public final EventMessage.Builder setScore(double value) {
            // Each setter calls copyOnWrite once after the builder has been built and clears
            // isBuilt, so later setters in the same chain skip the copy.
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventMessage instance = this.instance;
            instance.bitField0_ |= 16;
            instance.score_ = value;
            return this;
        }

        public final EventMessage.Builder setSource(String value) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventMessage.setSource(instance, value);
            return this;
        }

        public final EventMessage.Builder setDuration(long value) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventMessage instance = this.instance;
            instance.bitField0_ |= 4;
            instance.durationMillis_ = value;
            return this;
        }

        public final EventMessage.Builder addAllItems(Iterable<? extends EventMessage> value) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventMessage instance = this.instance;
            RandomAccessList<EventMessage> newFrozenArray = instance.items_;
            if (!newFrozenArray.isModifiable()) {
                instance.items_ = GeneratedMessage.mutableCopy(newFrozenArray);
            }
            // As in addItem, a frozen list is replaced by a mutable copy before
            // MessageLiteBuilder.addAll appends every element of value to it.
            MessageLiteBuilder.addAll(value, instance.items_);
            return this;
        }

        public final EventMessage.Builder setName(String value) {
            if (isBuilt) {
                copyOnWrite();
                isBuilt = false;
            }
            EventMessage.setName(instance, value);
            return this;
        }

        /**
         * The marker argument is ignored; dynamicMethod calls this constructor with null.
         */
        public Builder(ValueTypeOrdinals marker) {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * Created before the static block below runs, so the registration there stores a non-null
     * instance.
     */
    public static final EventMessage DEFAULT_INSTANCE = new EventMessage();
    public double score_;
    public int bitField0_;
    public float ratio_;
    public long durationMillis_;
    public static volatile Parser<EventMessage> PARSER;

    public String name_;
    public RandomAccessList<EventMessage> items_;
    public String source_;

    static {
        GeneratedMessage.defaultInstances.put(EventMessage.class, DEFAULT_INSTANCE);
    }

}
