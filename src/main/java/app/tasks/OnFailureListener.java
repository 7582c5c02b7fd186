package app.tasks;

/** A listener callback when the task has failed. */
public interface OnFailureListener {
    /** Called when the task fails. */
    void onFailure(Exception exception);
}
