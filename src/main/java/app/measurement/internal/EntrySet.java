/*
 * Entry-set view over an ImmutableMapBase: membership is answered by looking the key up in the
 * map, while iteration and copying go through the list built by createAsList().
 */
package app.measurement.internal;

import java.util.Iterator;
import java.util.Map.Entry;

/**
 * entry set view for use in {@link ImmutableMapBase}
 */
public final class EntrySet<K, V> extends ImmutableCollectionBase<Entry<K, V>> {

  public final transient ImmutableMapBase<K, V> map;
  public final transient Object[] entries;
  public final transient int size;

  public EntrySet(ImmutableMapBase<K, V> map, Object[] entries, int size) {
    this.map = map;
    this.entries = entries;
    this.size = size;
  }

  @Override
  public final boolean isPartialView() { return true; }

  @Override
  public final int size() { return size; }

  @Override
  public final UnmodifiableIterator<Entry<K, V>> unmodifiableIterator() { return asList().unmodifiableIterator(); }

  @Override
  public final Iterator<Entry<K, V>> iterator() { return unmodifiableIterator(); }

  @Override
  @SuppressWarnings("unchecked")
  public final boolean contains(Object object) {
    if (!(object instanceof Entry)) {
      return false;
    }
    Entry<?, ?> e = (Entry<?, ?>) object;
    Object k = e.getKey();
    Object v = e.getValue();
    // An entry with a null value never matches; otherwise its value must equal the map's value for
    // that key, so k=v is contained only when map.get(k) equals v.
    return v != null && v.equals(map.get(k));
  }

  @Override
  public final int copyInto(Object[] dst, int offset) {
    return asList().copyInto(dst, offset);
  }

  @Override
  public final ImmutableList<Entry<K, V>> createAsList() { return new PreferenceStore<>(this); }

}
