/*
 * Wraps a java.util.List as a repeated field: reads go straight to the list, and each write first
 * calls ensureMutable so a frozen list rejects it.
 */
package app.measurement.internal;

import java.util.ArrayList;
import java.util.List;

/** A repeated message or string field backed by an array list, as protobuf's ProtobufArrayList. */
public class ProtobufLists<E> extends AppMeasurement<E> {
    /**
     * One shared empty instance, frozen in the static block below.
     */
    public static final ProtobufLists<Object> EMPTY_LIST = new ProtobufLists<>(new ArrayList<>());

    static {
        EMPTY_LIST.makeImmutable();
    }

    public final List<E> list;

    public ProtobufLists(List<E> list) {
        this.list = list;
    }

    @Override
    public RandomAccessList<E> getSublist(int capacity) {
        // The copy keeps every element and only grows capacity; it starts unfrozen whatever this
        // list's state.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        List<E> copy = new ArrayList<>(capacity);
        copy.addAll(list);
        return new ProtobufLists<>(copy);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, E element) {
        ensureMutable();
        list.add(index, element);
        // add and remove bump modCount as structural changes; set replaces in place and leaves it
        // alone.
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return list.set(index, element);
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        modCount++;
        return list.remove(index);
    }
}
