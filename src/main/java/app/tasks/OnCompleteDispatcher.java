/*
 * Adapter queued on a task's ListenerQueue; when drained, it wraps the task in a CompleteNotifier
 * and hands it to its executor, which calls the OnCompleteListener.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Calls an OnCompleteListener after receiving the completion notification. */
public final class OnCompleteDispatcher<ResultT> implements CompletionListener<ResultT> {
    public final Object lock = new Object();
    public final Executor executor;
    public final OnCompleteListener<ResultT> listener;

    public OnCompleteDispatcher(Executor executor, OnCompleteListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        synchronized (lock) {
            // With a null listener nothing is scheduled; CompleteNotifier repeats the check when
            // it runs.
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteNotifier<>(this, task));
    }
}
