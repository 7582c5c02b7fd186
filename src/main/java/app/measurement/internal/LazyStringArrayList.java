/*
 * Holds list elements in raw form (String, ByteString or byte[]) and turns them into String only
 * when they are read. get decodes, and when the bytes are valid UTF-8 it stores the String back so
 * later reads skip decoding; set and remove return the old element through asString. Every writer
 * calls ensureMutable before touching list, and add, remove, clear and addAll bump modCount.
 * addAll unwraps another LazyStringList to its raw elements, so bytes move over undecoded.
 */
package app.measurement.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list of strings that may also hold {@link ByteString} and {@code byte[]} elements,
 * which are converted to {@link String} when read.
 */
public final class LazyStringArrayList extends AppMeasurement implements LazyStringList, RandomAccess {
    public final List<Object> list;
    /**
     * Shared empty instance that cannot be modified.
     */
    public static final LazyStringArrayList EMPTY;

    static {
        // EMPTY is shared, so mutable is turned off during static initialization, before any
        // caller can reach it.
        EMPTY = new LazyStringArrayList(10);
        EMPTY.mutable = false;
    }

    public LazyStringArrayList(int initialArrayListCapacity) {
        super();
        this.list = new ArrayList<Object>(initialArrayListCapacity);
    }

    /**
     * Adopts the given ArrayList without copying, so changes through either reference are seen by
     * both.
     */
    public LazyStringArrayList(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public LazyStringList getUnmodifiableView() {
        // A list that is already not mutable is returned as its own read-only view.
        if (mutable) {
            return new UnmodifiableStringList(this);
        } else {
            return this;
        }
    }

    @Override
    public Object getRaw(int index) {
        return list.get(index);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object get(int index) {
        // Strings are returned as stored; the other two raw forms are decoded below.
        Object o = list.get(index);
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof ByteString) {
            ByteString bs = (ByteString) o;
            String s = bs.toStringUtf8();
            // The cast requires every ByteString stored here to be an ArrayByteSequence; its
            // offset and size bound the bytes checked.
            ArrayByteSequence newByteStringForm = (ArrayByteSequence) bs;
            int offset = newByteStringForm.offset();
            // Only valid UTF-8 is cached as a String; invalid bytes keep their raw form and are
            // decoded again on every get.
            if (Utf8.isValidUtf8(newByteStringForm.bytes, offset, offset + newByteStringForm.size())) {
                list.set(index, s);
            }
            return s;
        } else {
            // Any element that is neither String nor ByteString is taken to be a byte[], and
            // another type throws ClassCastException.
            byte[] ba = (byte[]) o;
            String s = Utf8Decoder.decode(ba);
            byte[] ba1 = ba;
            int offset = 0;
            int ba1Length = ba.length;
            if (Utf8.isValidUtf8(ba1, offset, ba1Length + offset)) {
                list.set(index, s);
            }
            return s;
        }
    }

    @Override
    public List<?> getUnderlyingElements() {
        // A live read-only view of the raw elements, which addAll on another LazyStringList reads
        // to copy without decoding.
        return Collections.unmodifiableList(list);
    }

    @Override
    public void addByteString(ByteString element) {
        ensureMutable();
        list.add(element);
        modCount++;
    }

    @Override
    public RandomAccessList getSublist(int capacity) {
        // capacity must be at least size(), or IllegalArgumentException is thrown; with 3
        // elements, capacity 2 throws, and capacity 8 gives a new list holding the same 3 raw
        // elements.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList<Object> newList = new ArrayList<Object>(capacity);
        // The raw element references are shared with the new list, not decoded or copied.
        newList.addAll((Collection<?>) list);
        return new LazyStringArrayList(newList);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Object set(int index, Object element) {
        // Only String values are accepted, and the cast runs before the mutability check; the
        // replaced element comes back as a String, and modCount stays unchanged because the size
        // does not change.
        String s = (String) element;
        ensureMutable();
        return asString(list.set(index, s));
    }

    /**
     * Casts or decodes the given element as a String.
     */
    public static String asString(Object o) {
        // Applies the same three-way rule as get but never writes back into the list.
        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof ByteString) {
            return ((ByteString) o).toStringUtf8();
        } else {
            return Utf8Decoder.decode((byte[]) o);
        }
    }

    @Override
    public void add(int index, Object element) {
        String s = (String) element;
        ensureMutable();
        list.add(index, s);
        modCount++;
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        Object o = list.remove(index);
        modCount++;
        // The removed element is returned decoded, whatever raw form it was stored in.
        return asString(o);
    }

    @Override
    public void clear() {
        ensureMutable();
        list.clear();
        modCount++;
    }

    @Override
    public boolean addAll(Collection c) {
        // Appends by inserting at the current end.
        return addAll(size(), c);
    }

    @Override
    public boolean addAll(int index, Collection c) {
        // When copying from another LazyStringList, directly copy the underlying
        // elements in their internal form.
        if (c instanceof LazyStringList) {
            // Copying the underlying elements keeps ByteString and byte[] entries undecoded.
            c = ((LazyStringList) c).getUnderlyingElements();
        }
        ensureMutable();
        boolean ret = list.addAll(index, c);
        // modCount goes up even when c is empty and nothing was added.
        modCount++;
        return ret;
    }
}
