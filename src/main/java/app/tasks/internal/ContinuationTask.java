/*
 * Links one task to another: onComplete posts a ContinuationRunnable to the executor, which
 * applies the continuation and obtains a second task. That second task reports back through
 * onSuccess, onFailure and onCanceled, each of which ends the shared completion source with the
 * same outcome.
 */
package app.tasks.internal;

import java.util.concurrent.Executor;

import app.tasks.OnFailureListener;

public final class ContinuationTask<TResult, TContinuationResult> implements OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult>, OnCompleteListener<TResult> {

    public final Executor executor;
    public final Continuation<TResult, TContinuationResult> continuation;
    public final TaskCompletionSource<TContinuationResult> completionSource;

    public ContinuationTask(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskCompletionSource<TContinuationResult> taskCompletionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.completionSource.setResult(result);
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Applying the continuation is handed to the executor rather than run inside this
        // completion callback.
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onFailure(Exception exception) {
        this.completionSource.setException(exception);
    }

    @Override
    public final void onCanceled() {
        this.completionSource.setCanceled();
    }
}
