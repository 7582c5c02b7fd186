/*
 * Applies a continuation to a finished task's result and links the task it returns to the owner's
 * completion source. Errors from reading the result or applying the continuation end the source at
 * once; otherwise the owner is registered on the returned task for cancel, failure and success.
 */
package app.tasks.internal;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;

public final class ContinuationRunnable implements Runnable {
    public final Task task;
    public final ContinuationTask owner;

    public ContinuationRunnable(ContinuationTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task task;
        try {
            task = this.owner.continuation.apply(this.task.getResult());
        } catch (RuntimeExecutionException e) {
            // The cause is passed on when it is an Exception, so the source fails with the
            // underlying error rather than the wrapper; otherwise the wrapper itself is used.
            if (e.getCause() instanceof Exception) {
                this.owner.completionSource.setException((Exception) e.getCause());
                return;
            } else {
                this.owner.completionSource.setException(e);
                return;
            }
        } catch (CancellationException e2) {
            this.owner.completionSource.setCanceled();
            return;
        } catch (Exception e3) {
            this.owner.completionSource.setException(e3);
            return;
        }
        // A null returned task would leave the source unfinished, so it fails with a
        // NullPointerException instead.
        if (task == null) {
            this.owner.completionSource.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        ((TaskCompletionSource) task).addListener(new CancelTask<>(TaskExecutors.DIRECT_EXECUTOR, this.owner));
        task.addOnFailureListener(TaskExecutors.DIRECT_EXECUTOR, this.owner);
        task.addOnSuccessListener(TaskExecutors.DIRECT_EXECUTOR, this.owner);
    }
}
