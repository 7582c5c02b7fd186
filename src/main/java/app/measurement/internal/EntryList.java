/*
 * Protobuf-lite style message for a named list of EventMessage entries with start and end times,
 * edited through its Builder. Each builder setter calls copyOnWrite when isBuilt is set, then
 * delegates to the static mutators. These reject null values and set presence bits in bitField: 1
 * for name, 2 for start time, 4 for end time. The entries list starts as the shared empty list and
 * is replaced by a mutable copy on its first change. dynamicMethod supplies the generic message
 * operations, and the static block registers the default instance.
 */
package app.measurement.internal;

import java.util.Collections;
import java.util.List;

public final class EntryList extends GeneratedMessage<EntryList, EntryList.Builder> implements MapSource {
    public static final EntryList DEFAULT_INSTANCE = new EntryList();
    public static volatile Parser<EntryList> PARSER;
    public int bitField;
    public long endTime;
    /**
     * Starts as the shared empty list; ensureEntriesIsMutable replaces it before any change, so
     * the shared list itself is not altered.
     */
    public RandomAccessList<EventMessage> entries_ = (RandomAccessList<EventMessage>) (RandomAccessList) ProtobufLists.EMPTY_LIST;
    public int flags;
    public String name_ = "";
    public long startTime;

    public final String getName() {
        return this.name_;
    }

    /**
     * Bit 2 records that setStartTime was called, since startTime alone cannot tell an explicit 0
     * from unset.
     */
    public final boolean hasStartTime() {
        return (this.bitField & 2) == 2;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final List<EventMessage> getEntriesList() {
        return this.entries_;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Copy on first write: a list that is not modifiable, such as the shared empty one, is
     * replaced by a mutable copy. Once the list is modifiable, later calls do nothing.
     */
    public final void ensureEntriesIsMutable() {
        RandomAccessList<EventMessage> entries = this.entries_;
        if (!entries.isModifiable()) {
            this.entries_ = GeneratedMessage.mutableCopy(entries);
        }
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<EntryList, EntryList.Builder> implements MapSource {
        public Builder(ValueTypeOrdinals switchIndexMap) {
            this();
        }

        public final String getName() {
            return ((EntryList) this.instance).getName();
        }

        public final long getEndTime() {
            return ((EntryList) this.instance).endTime;
        }

        public Builder() {
            super(EntryList.DEFAULT_INSTANCE);
        }

        public final List<EventMessage> getEntriesList() {
            // Read-only view of the current instance's list; callers cannot change the entries
            // through it.
            return Collections.unmodifiableList(((EntryList) this.instance).getEntriesList());
        }

        public final int getEntriesCount() {
            return ((EntryList) this.instance).entries_.size();
        }

        public final EventMessage getEntry(int index) {
            return ((EntryList) this.instance).entries_.get(index);
        }

        public final long getStartTime() {
            return ((EntryList) this.instance).getStartTime();
        }

        public final Builder setName(String name) {
            // When isBuilt is set, copyOnWrite runs before the edit and the flag is cleared, so
            // one copy serves every following setter call until the next build.
            if (this.isBuilt) {
                copyOnWrite();
                this.isBuilt = false;
            }
            EntryList.setName((EntryList) this.instance, name);
            return this;
        }

        public final Builder setEndTime(long value) {
            if (this.isBuilt) {
                copyOnWrite();
                this.isBuilt = false;
            }
            EntryList entryList = (EntryList) this.instance;
            entryList.bitField |= 4;
            entryList.endTime = value;
            return this;
        }

        public final Builder setEntry(int index, EventMessage eventMessage) {
            if (this.isBuilt) {
                copyOnWrite();
                this.isBuilt = false;
            }
            EntryList.setEntry((EntryList) this.instance, index, eventMessage);
            return this;
        }

        public final Builder addEntry(EventMessage.Builder builder) {
            if (this.isBuilt) {
                copyOnWrite();
                this.isBuilt = false;
            }
            // Adds the message built from the nested builder, not the builder itself.
            EntryList.addEntry((EntryList) this.instance, (EventMessage) ((GeneratedMessage) builder.build()));
            return this;
        }

        public final Builder removeEntry(int index) {
            if (this.isBuilt) {
                copyOnWrite();
                this.isBuilt = false;
            }
            EntryList.removeEntry((EntryList) this.instance, index);
            return this;
        }

        public final Builder setStartTime(long value) {
            if (this.isBuilt) {
                copyOnWrite();
                this.isBuilt = false;
            }
            EntryList entryList = (EntryList) this.instance;
            entryList.bitField |= 2;
            entryList.startTime = value;
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(int methodIndex, Object arg0, Object arg1) {
        // methodIndex is 1-based and is mapped through ordinalMap to a case; case 4 leaves the
        // switch and returns the default instance.
        switch (ValueTypeOrdinals.ordinalMap[methodIndex - 1]) {
            case 1:
                return new EntryList();
            case 2:
                return new Builder(null);
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EventMessage.class, "", "", "", ""});
            case 4:
                break;
            case 5:
                // Double-checked locking on the volatile PARSER means concurrent callers create at
                // most one parser.
                Parser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (EntryList.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessage.defaultInstances.put(EntryList.class, DEFAULT_INSTANCE);
    }

    public static void addEntry(EntryList entryList, EventMessage eventMessage) {
        if (eventMessage != null) {
            entryList.ensureEntriesIsMutable();
            entryList.entries_.add(eventMessage);
            return;
        }
        // throw null raises a NullPointerException for a null message before the list is touched.
        throw null;
    }

    public static void removeEntry(EntryList entryList, int index) {
        entryList.ensureEntriesIsMutable();
        // remove(int) shifts later entries down by one; an out-of-range index throws from the
        // list.
        entryList.entries_.remove(index);
    }

    public static void setEntry(EntryList entryList, int index, EventMessage eventMessage) {
        if (eventMessage != null) {
            entryList.ensureEntriesIsMutable();
            entryList.entries_.set(index, eventMessage);
            return;
        }
        // A null message raises a NullPointerException, and the entry at that index is left as it
        // was.
        throw null;
    }

    public static void setName(EntryList entryList, String name) {
        if (name != null) {
            entryList.bitField |= 1;
            entryList.name_ = name;
            return;
        }
        // A null name raises a NullPointerException, and bit 1 stays unset.
        throw null;
    }

    public static void clearEntries(EntryList entryList) {
        if (entryList == null) {
            throw null;
        }
        // Replaces the list instead of clearing it in place; the next edit makes a fresh mutable
        // copy.
        entryList.entries_ = (RandomAccessList<EventMessage>) (RandomAccessList) ProtobufLists.EMPTY_LIST;
    }

    public static void addAllEntries(EntryList entryList, Iterable values) {
        entryList.ensureEntriesIsMutable();
        // Appends values into the list that was made mutable on the line above.
        MessageLiteBuilder.addAll(values, entryList.entries_);
    }
}
