/*
 * Completion listener that forwards a task's exception to an OnFailureListener through its
 * executor, using NotifyCompleteRunnable. The listener field is read under the same lock the
 * runnable later holds while calling it.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import app.tasks.OnFailureListener;

public final class FailureTask<TResult> implements OnCompleteListener<TResult> {

    public final Executor executor;
    @GuardedBy("mLock")
    public OnFailureListener listener;
    public final Object lock = new Object();

    public FailureTask(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Notifies only when the task failed (not cancelled) and a listener is set; the runnable
        // checks again.
        if (!task.isSuccessful()) {
            // The cast requires the completed task to be a TaskCompletionSource; any other Task
            // type throws ClassCastException here.
            if (!((TaskCompletionSource) task).cancelled) {
                synchronized (this.lock) {
                    if (this.listener == null) {
                        return;
                    }
                }
                this.executor.execute(new NotifyCompleteRunnable(this, task));
            }
        }
    }
}
