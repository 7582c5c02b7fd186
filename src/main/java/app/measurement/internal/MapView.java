/*
 * Presents one half of an alternating key/value array as an immutable list without copying it.
 */
package app.measurement.internal;

/** The keys (offset 0) or values (offset 1) of alternating key/value entries, as a list. */
public final class MapView<E> extends ImmutableList<E> {
    public final transient Object[] alternatingEntries;
    public final transient int offset;
    public final transient int size;

    public MapView(Object[] alternatingEntries, int offset, int size) {
        this.alternatingEntries = alternatingEntries;
        this.offset = offset;
        this.size = size;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        // Example: offset 1 and index 2 read slot 5, the third value; offset 0 would read slot 4,
        // the third key.
        return (E) alternatingEntries[2 * index + offset];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isPartialView() {
        return true;
    }
}
