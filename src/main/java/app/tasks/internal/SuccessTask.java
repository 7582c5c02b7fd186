/*
 * Completion listener that, for a successful task only, posts a SuccessRunnable to its executor to
 * deliver the result. The listener is checked under the lock first, so no runnable is scheduled
 * when it is null, and checked again when the runnable runs.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class SuccessTask<TResult> implements OnCompleteListener<TResult> {

    public final Executor executor;
    @GuardedBy("mLock")
    public OnSuccessListener<? super TResult> listener;
    public final Object lock = new Object();

    public SuccessTask(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessRunnable(this, task));
        }
    }
}
