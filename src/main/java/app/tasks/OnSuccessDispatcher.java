/*
 * Queued adapter for successful tasks: when drained, it posts a SuccessNotifier to its executor,
 * which gives the task's result to the OnSuccessListener. The listener may accept any supertype of
 * ResultT.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Executes the OnSuccessListener when the task completes successfully. */
public final class OnSuccessDispatcher<ResultT> implements CompletionListener<ResultT> {
    public final Object lock = new Object();
    public final Executor executor;
    public final OnSuccessListener<? super ResultT> listener;

    public OnSuccessDispatcher(Executor executor, OnSuccessListener<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        // Failed tasks stop here, so the later getResult call in SuccessNotifier returns the value
        // instead of throwing.
        if (!task.isSuccessful()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new SuccessNotifier<>(this, task));
    }
}
