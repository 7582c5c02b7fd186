package app.tasks;

/** A listener callback when a Task is completed successfully. */
public interface OnSuccessListener<ResultT> {
    /** Called when the Task has completed successfully. */
    void onSuccess(ResultT result);
}
