package app.tasks;

/** Handles notification of the completion of the task. */
public interface CompletionListener<ResultT> {
    /** Called when the task is complete. */
    void onComplete(Task<ResultT> task);
}
