package app.tasks;

/** Creates a Task that is capable of being completed. */
public final class TaskCompletionSource<ResultT> {
    public final Task<ResultT> task = new Task<>();

    /** Completes the task with an exception, unless it is already complete. */
    public final void setException(Exception exception) {
        synchronized (task.lock) {
            // Unlike Task.setException, a second completion is ignored instead of thrown.
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners are notified after the task lock is released, so they can read the task.
        task.listeners.drain(task);
    }

    /** Sets the result for a task, unless it is already complete. */
    public final void setResult(ResultT result) {
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        task.listeners.drain(task);
    }
}
