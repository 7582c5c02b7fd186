/*
 * Completion listener that reacts only when the completed task was cancelled, handing the owner's
 * cancel listener to its executor through CancelRunnable. The listener is checked under the lock
 * before scheduling, and again inside the runnable.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class CancelTask<TResult> implements OnCompleteListener<TResult> {

    public final Executor executor;
    @GuardedBy("mLock")
    public OnCanceledListener listener;
    public final Object        lock      = new Object();

    public CancelTask(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (((TaskCompletionSource) task).cancelled) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new CancelRunnable(this));
        }
    }

}
