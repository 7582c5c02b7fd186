/*
 * Per-task queue of completion listeners: addListener appends, and drain removes and runs each one
 * once. A draining flag under the shared lock lets one thread drain at a time, and its loop also
 * picks up listeners added meanwhile.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/** Calls {@link CompletionListener#onComplete(Task)} after receiving the complete notification. */
public final class ListenerQueue<ResultT> {
    public boolean draining;
    public Queue<CompletionListener<ResultT>> listeners;
    public final Object lock = new Object();

    /** Adds a listener to the queue. */
    public final void addListener(CompletionListener<ResultT> listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque<>();
            }
            listeners.add(listener);
        }
    }

    /** Notifies all listeners. */
    public final void drain(Task<ResultT> task) {
        CompletionListener<ResultT> listener;
        synchronized (lock) {
            // Returns if nothing was ever added, or if another call is draining and will reach new
            // entries.
            if (listeners == null || draining) {
                return;
            }
            draining = true;
        }
        while (true) {
            synchronized (lock) {
                listener = listeners.poll();
                if (listener == null) {
                    draining = false;
                    return;
                }
            }
            // Called outside the lock, so a listener can add listeners or start another drain
            // without blocking.
            listener.onComplete(task);
        }
    }
}
