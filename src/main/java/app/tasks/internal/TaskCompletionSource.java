/*
 * Implements a one-shot task whose state fields are all guarded by lock. The set methods mark it
 * complete once and then flush the listener queue. Listeners added after completion are flushed at
 * once. getResult and the status queries read the state under the same lock, while listener
 * flushing happens outside it.
 */
package app.tasks.internal;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import app.tasks.OnFailureListener;

/**
 * A task completed by its creator. The first setResult, setException or setCanceled wins, and
 * listeners added before or after it are each called once.
 */
public class TaskCompletionSource<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    public final ListenerQueue<TResult> listeners = new ListenerQueue<>();
    public boolean complete;
    /**
     * Set together with complete by setCanceled; a cancelled task then has neither a result nor an
     * exception.
     */
    public boolean cancelled;
    public TResult result;
    public Exception exception;

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !cancelled && exception == null;
        }
    }

    /** Throws for an unfinished or cancelled task, and wraps the exception of a failed one. */
    @Override
    public final TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (cancelled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final Task<TResult> addOnCompleteListener(final Executor executor, final OnCompleteListener<TResult> listener) {
        // The listener runs on the given executor with this task, whatever the outcome was.
        return addListener(task -> executor.execute(() -> listener.onComplete(task)));
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new FailureTask<>(executor, listener));
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return addListener(new SuccessTask<>(executor, listener));
    }

    /**
     * The listener is enqueued before complete is checked. So if another thread completes the task
     * in between, either that thread's flush or the flush below still reaches it.
     */
    public final Task<TResult> addListener(OnCompleteListener<TResult> listener) {
        listeners.enqueue(listener);
        synchronized (lock) {
            if (!complete) {
                return this;
            }
        }
        // Flushing outside the synchronized block keeps listener code from running while lock is
        // held.
        listeners.flush(this);
        return this;
    }

    public final void setResult(TResult value) {
        synchronized (lock) {
            // A second completion of any kind is silently ignored: setResult after setException
            // leaves the exception, and the first outcome stands.
            if (complete) {
                return;
            }
            complete = true;
            result = value;
        }
        listeners.flush(this);
    }

    public final void setException(Exception value) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            exception = value;
        }
        listeners.flush(this);
    }

    public final void setCanceled() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            cancelled = true;
        }
        listeners.flush(this);
    }
}
