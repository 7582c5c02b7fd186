package app.tasks.internal;

/**
 * Listener called when a Task completes successfully.
 */
public interface OnSuccessListener<TResult> {

    /**
     * Receives task.getResult(); SuccessRunnable calls this while holding its owner's lock.
     */
    void onSuccess(TResult result);

}
