/*
 * Shared state for WeakMapSuppressor: a concurrent map from weak throwable keys to their
 * suppressed lists, plus the queue that reports collected keys.
 */
package app.remote.protocol;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SuppressionState
{
    public final ConcurrentHashMap<WeakThrowableRef, List<Throwable>> suppressedMap;
    public final ReferenceQueue<Throwable> queue;
    
    public SuppressionState() {
        this.suppressedMap = new ConcurrentHashMap<WeakThrowableRef, List<Throwable>>(16, 0.75f, 10);
        this.queue = new ReferenceQueue<Throwable>();
    }
}
