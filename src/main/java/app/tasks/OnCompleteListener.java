package app.tasks;

/** A listener callback when the task is completed. */
public interface OnCompleteListener<ResultT> {
    /**
     * Called when the task has completed. Check {@code task.isSuccessful()} to determine if the task
     * was successful or not.
     */
    void onComplete(Task<ResultT> task);
}
