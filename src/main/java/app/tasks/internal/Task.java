package app.tasks.internal;

import java.util.concurrent.Executor;

import app.tasks.OnFailureListener;

/**
 * The outcome of an asynchronous operation: it completes once, with a result, an exception or a
 * cancellation. TaskCompletionSource is the implementation.
 */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    /** True only when complete with neither an exception nor a cancellation. */
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);
}
