package app.tasks.internal;

/**
 * Interface implemented by Tasks which need to be notified regardless of the Task result.
 */
public interface OnCompleteListener<TResult> {

    /**
     * Called by ListenerQueue.flush for each queued listener, outside the queue's lock.
     */
    void onComplete(Task<TResult> task);

}
