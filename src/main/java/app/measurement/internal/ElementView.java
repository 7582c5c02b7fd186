/*
 * The base iterator over a CompactHashMap's array slots. It walks indexes from 0 up to the map's
 * size field and asks the subclass what each index yields. It records modCount when it is created
 * and fails fast if the map changes during iteration.
 */
package app.measurement.internal;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates a CompactHashMap's array entries by index; subclasses say what each index gives. */
public abstract class ElementView implements Iterator<Object> {
    public final CompactHashMap<?, ?> map;
    public final int expectedModCount;
    public int index;

    public ElementView(CompactHashMap<?, ?> map, Object unused) {
        this.map = map;
        this.expectedModCount = map.modCount;
    }

    public abstract Object elementAt(int index);

    @Override
    public boolean hasNext() {
        // This reads the size field directly, not size(), which reports the delegate map's count.
        return index < map.size;
    }

    @Override
    public Object next() {
        // The modCount check runs before the bounds check, so a changed map reports
        // ConcurrentModificationException rather than NoSuchElementException.
        if (map.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return elementAt(index++);
    }
}
