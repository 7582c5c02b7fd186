/*
 * A read-only view of a LazyStringList. Reads, size and raw access forward to the wrapped list.
 * Adding a ByteString throws, and the add, set and remove methods inherited from AbstractList
 * throw UnsupportedOperationException. Nothing is copied, so changes made through the wrapped list
 * show through.
 */
package app.measurement.internal;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList implements LazyStringList, RandomAccess {
    public final LazyStringList list;

    public UnmodifiableStringList(LazyStringList lazyStringList) {
        this.list = lazyStringList;
    }

    @Override // app.measurement.internal.LazyStringList
    public final Object getRaw(int index) {
        return this.list.getRaw(index);
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        // The cast needs the wrapped list's get to return a String; any other element type throws
        // ClassCastException.
        return (String) this.list.get(i);
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection, java.util.Collection, java.lang.Iterable, java.util.List
    public final Iterator<String> iterator() {
        return new StringIterator(this);
    }

    @Override // java.util.AbstractList, java.util.List
    public final ListIterator<String> listIterator(int i) {
        return new StringListIterator(this, i);
    }

    @Override // app.measurement.internal.LazyStringList
    public final List<?> getUnderlyingElements() {
        return this.list.getUnderlyingElements();
    }

    @Override // app.measurement.internal.LazyStringList
    public final void addByteString(ByteString byteString) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return this.list.size();
    }

    @Override // app.measurement.internal.LazyStringList
    public final LazyStringList getUnmodifiableView() {
        return this;
    }
}
