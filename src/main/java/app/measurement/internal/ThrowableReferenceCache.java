/*
 * Holds a concurrent map from WeakThrowableKey to lists of Throwable, plus a ReferenceQueue of
 * Throwable, both created empty.
 */
package app.measurement.internal;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableReferenceCache {
  public final ConcurrentHashMap<WeakThrowableKey, List<Throwable>> exceptionsMap =
      new ConcurrentHashMap<>(16, 0.75F, 10);
  public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();
}
