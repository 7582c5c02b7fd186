/*
 * Records suppressed throwables in a side map keyed weakly by the primary throwable, so entries
 * disappear once the primary is collected. Each call first purges collected keys, then finds or
 * creates the list and appends to it.
 */
package app.remote.protocol;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Vector;

public final class WeakMapSuppressor extends ThrowableSuppressor {
    public final SuppressionState registry;

    public WeakMapSuppressor() {
        this.registry = new SuppressionState();
    }

    @Override
    public final void addSuppressed(final Throwable throwable, final Throwable suppressed) {
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        final SuppressionState registry = this.registry;
        // drop entries whose throwables were garbage collected
        while (true) {
            final Reference<? extends Throwable> poll = registry.queue.poll();
            if (poll == null) {
                break;
            }
            registry.suppressedMap.remove(poll);
        }
        // The lookup key has no queue, so it is never enqueued; only the stored key is registered
        // with the queue.
        List<Throwable> list = registry.suppressedMap.get(new WeakThrowableRef(throwable, null));
        if (list == null) {
            final List<Throwable> list2 = new Vector<Throwable>(2);
            // If another thread inserted first, putIfAbsent returns its list and that list is
            // used.
            list = registry.suppressedMap.putIfAbsent(new WeakThrowableRef(throwable, registry.queue), list2);
            if (list == null) {
                list = list2;
            }
        }
        list.add(suppressed);
    }
}
