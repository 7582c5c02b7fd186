/*
 * Read-only key collection backed by an immutable map and a list of that map's keys. Membership
 * and size come from the map, while iteration, asList and copyInto come from the list. contains
 * counts a key as present only when the map returns a non-null value for it, so the map and the
 * list must describe the same keys.
 */
package app.measurement.internal;

import java.util.Iterator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class KeySetView<K> extends ImmutableCollectionBase<K>{

    public final transient ImmutableList<K> list;
    public final transient ImmutableMapBase<K,?> map;

    public KeySetView(ImmutableMapBase<K,?> map, ImmutableList<K> list) {
        this.map = map;
        this.list = list;
    }
    @Override
    public final ImmutableList<K> asList() {
        return this.list;
    }

    @Override
    public final boolean contains(@NullableDecl Object object) {
        return this.map.get(object) != null;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final UnmodifiableIterator<K> unmodifiableIterator() {
        // The cast treats the list's iterator as an UnmodifiableIterator; iterator delegates here,
        // so both methods return the same object type.
        return (UnmodifiableIterator)this.list.iterator();
    }

    @Override
    public final int copyInto(Object[] objectArray, int n) {
        return this.list.copyInto(objectArray, n);
    }

    @Override
    public final Iterator iterator() {
        return this.unmodifiableIterator();
    }
}
