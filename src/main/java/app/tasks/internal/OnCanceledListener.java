package app.tasks.internal;

/**
 * Listener which can be attached to a Task in order to be notified when that Task is canceled.
 */
public interface OnCanceledListener {

    /**
     * Called from CancelRunnable while it holds its owner's lock.
     */
    void onCanceled();

}
