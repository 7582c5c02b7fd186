/*
 * Runnable that an OnFailureDispatcher submits to its executor once a task has failed; it reads
 * the stored exception and passes it to the failure listener.
 */
package app.tasks;

/** Sends notification to an OnFailureListener when the task initiates an exception. */
public final class FailureNotifier implements Runnable {
    public final OnFailureDispatcher dispatcher;
    public final Task task;

    public FailureNotifier(OnFailureDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                OnFailureListener listener = dispatcher.listener;
                Exception exception;
                // Read under the task's own lock, nested inside the dispatcher's lock, so it sees
                // the exception stored by the completing thread.
                synchronized (task.lock) {
                    exception = task.exception;
                }
                listener.onFailure(exception);
            }
        }
    }
}
