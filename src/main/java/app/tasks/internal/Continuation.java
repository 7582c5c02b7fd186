package app.tasks.internal;

import java.io.FileNotFoundException;

/**
 * Adapter for Tasks that receive non-Task values as input.
 */
public interface Continuation<TResult, TContinuationResult> {

    /**
     * Returning null makes the continuation fail with a NullPointerException.
     */
    Task<TContinuationResult> apply(TResult result) throws FileNotFoundException;

}
