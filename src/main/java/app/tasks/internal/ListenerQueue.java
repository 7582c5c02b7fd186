/*
 * Collects completion listeners and runs them in arrival order against a finished task. flush sets
 * a running flag under the lock, so only one thread drains the queue at a time, and listeners
 * added during a drain are picked up by that same drain. Each listener is called outside the lock.
 */
package app.tasks.internal;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult> {
    @GuardedBy("mLock")
    public Queue<OnCompleteListener<TResult>> listeners;
    public final Object        lock      = new Object();
    @GuardedBy("mLock")
    public boolean     running;

    public final void enqueue(OnCompleteListener<TResult> listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque<>();
            }
            listeners.add(listener);
        }
    }

    public final void flush(Task<TResult> task) {
        OnCompleteListener<TResult> listener;
        synchronized (lock) {
            // If nothing was ever enqueued or another call is already draining, this call returns
            // at once without waiting.
            if (listeners == null || running) {
                return;
            }
            running = true;
        }
        while (true) {
            synchronized (lock) {
                listener = listeners.poll();
                if (listener == null) {
                    running = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }
}
