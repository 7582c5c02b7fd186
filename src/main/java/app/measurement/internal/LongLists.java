/*
 * Backs an int64 repeated field with a java.util.List, inheriting element access and mutability
 * checks from ProtobufLists.
 */
package app.measurement.internal;

import java.util.ArrayList;
import java.util.List;

/** A repeated int64 field, as protobuf's LongArrayList. */
public final class LongLists extends ProtobufLists<Long> implements LongList {
    public static final LongLists EMPTY_LIST = new LongLists(new ArrayList<>());

    static {
        // Frozen at class load, so the shared empty list rejects changes.
        EMPTY_LIST.makeImmutable();
    }

    public LongLists(List<Long> list) {
        super(list);
    }

    @Override
    public LongLists getSublist(int capacity) {
        // A capacity below size is refused; the copy is a new LongLists that starts unfrozen.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        List<Long> copy = new ArrayList<>(capacity);
        copy.addAll(list);
        return new LongLists(copy);
    }
}
