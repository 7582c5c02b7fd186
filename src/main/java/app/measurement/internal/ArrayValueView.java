/*
 * Element view over a CompactHashMap that returns the value stored at a slot index, reading the
 * map's values array directly.
 */
package app.measurement.internal;

public final class ArrayValueView extends ElementView {
    public final CompactHashMap backing;

    public ArrayValueView(CompactHashMap compactHashMap) {

        super(compactHashMap, null);
        this.backing = compactHashMap;
    }

    @Override // app.measurement.internal.ElementView
    public final Object elementAt(int index) {
        return this.backing.values[index];
    }
}
