package app.tasks;

import com.google.android.play.core.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

/**
 * Represents the status of an asynchronous operation. Listeners can be added to be notified of the
 * result or errors.
 */
public final class Task<ResultT> {
    /**
     * complete changes to true at most once, after which result and exception are fixed. All three
     * are guarded by lock.
     */
    public boolean complete;
    public ResultT result;
    public Exception exception;
    public final Object lock = new Object();
    public final ListenerQueue<ResultT> listeners = new ListenerQueue<>();

    /**
     * Internal helper method to mark this task as failing.
     *
     * @throws IllegalStateException if the Task is already complete.
     */
    public final void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            // A null exception still completes the task, and the task counts as successful.
            this.exception = exception;
        }
        listeners.drain(this);
    }

    /**
     * Internal helper method to mark this task as passing.
     *
     * @throws IllegalStateException if the Task is already complete.
     */
    public final void setResult(ResultT result) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
        }
        listeners.drain(this);
    }

    /** Gets the current result if the operation has completed successfully. */
    public final ResultT getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // A failed task rethrows its exception wrapped, so check isSuccessful first.
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    /** Returns true if the Task has completed AND was successful, false otherwise. */
    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Adds a listener that is called if the Task completes.
     *
     * <p>The listener will be called on the main application thread.
     */
    public final Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        Executor executor = TaskExecutors.mainThread;
        // The listener is added before completion is checked, so one registered during completion
        // is not missed: either this call or the completing drain sees it.
        listeners.addListener(new OnCompleteDispatcher<>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    /** Notifies listeners if the task has completed. */
    public final void dispatchIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        // Drains outside the lock. Delivered listeners were already polled off, so repeated calls
        // never notify them again.
        listeners.drain(this);
    }
}
