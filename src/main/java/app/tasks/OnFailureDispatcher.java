/*
 * Queued adapter that acts only on failed tasks: it posts a FailureNotifier to its executor, which
 * passes the task's exception to the OnFailureListener.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Executes a failure notification, if any exists, when the task initiates an exception. */
public final class OnFailureDispatcher<ResultT> implements CompletionListener<ResultT> {
    public final Object lock = new Object();
    public final Executor executor;
    public final OnFailureListener listener;

    public OnFailureDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        // A task holding an exception is not successful, so only failures pass this point;
        // successes are dropped without notice.
        if (task.isSuccessful()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new FailureNotifier(this, task));
    }
}
