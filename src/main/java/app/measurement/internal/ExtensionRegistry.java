/*
 * Holds extensions keyed by containing type and field number. getInstance returns the shared
 * instance, installing the immutable EMPTY registry on first use if none is set.
 */
package app.measurement.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {

  public static volatile ExtensionRegistry fullInstance;

  public static ExtensionRegistry getInstance() {
    // Double-checked lazy setup: the volatile instance is read once without the lock and again
    // under it, so concurrent first callers end with the same object.
    ExtensionRegistry result = instance;
    if (result == null) {
      synchronized(ExtensionRegistry.class) {
          result = instance;
          if (result == null) {
              instance = EMPTY;
              result = EMPTY;
          }
      }
    }
    return result;
  }

  public static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);
  public static volatile ExtensionRegistry instance;

  public final Map<ExtensionKey, GeneratedMessage.GeneratedExtension<?, ?>> extensionsByKey;

  public ExtensionRegistry() {
    this.extensionsByKey = new HashMap<>();
  }

  public ExtensionRegistry(boolean empty) {
    // This constructor gives a registry backed by Collections.emptyMap, which rejects additions.
    this.extensionsByKey = Collections.emptyMap();
  }

  public static final class ExtensionKey {

    public final Object target;
    public final int number;

    public ExtensionKey(Object containingType, int fieldNumber) {
      this.target = containingType;
      this.number = fieldNumber;
    }

    @Override
    public final boolean equals(Object obj) {
      if (!(obj instanceof ExtensionKey)) {
        return false;
      }
      ExtensionKey other = (ExtensionKey) obj;
      // Keys match only for the very same target object, compared by identity, and the same
      // number.
      return target == other.target && number == other.number;
    }

    @Override
    public final int hashCode() {
      // The identity hash keeps hashing consistent with identity equality; a target whose identity
      // hash is 3 with number 5 gives 3 * 65535 + 5 = 196610.
      return System.identityHashCode(target) * 65535 + number;
    }
  }
}
