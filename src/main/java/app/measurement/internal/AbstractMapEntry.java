/*
 * Gives map entries equality, hashing and text based only on getKey() and getValue(), so any Entry
 * with an equal key and an equal value compares equal; subclasses supply the accessors.
 */
package app.measurement.internal;

import java.util.Map.Entry;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import com.google.common.base.Objects;
import util.text.TextBuilders;

public abstract class AbstractMapEntry<K, V> implements Entry<K, V> {

  @Override
  public boolean equals(@NullableDecl Object object) {
    if (!(object instanceof Entry)) {
      return false;
    }
    Entry<?, ?> that = (Entry<?, ?>) object;
    return Objects.equal(this.getKey(), that.getKey())
        && Objects.equal(this.getValue(), that.getValue());
  }

  @Override
  public int hashCode() {
    K k = getKey();
    V v = getValue();
    // A null key or value hashes as 0, and the two hashes are combined by XOR as the Map.Entry
    // hash rule requires.
    return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
  }

  @Override
  public String toString() {
    String valueStr = String.valueOf(getKey());
    String valueStr0 = String.valueOf(getValue());
    // The capacity is exact: key text, one for "=", then value text, so "a=bc" needs 1 + 1 + 2 =
    // 4.
    return TextBuilders.concatWithCapacity(valueStr.length() + 1 + valueStr0.length(), valueStr, "=", valueStr0);
  }

  @Override
  public abstract V getValue();

}
