/*
 * Runs on the SuccessTask's executor and passes the task's result to its success listener, holding
 * the owner's lock and skipping a null listener.
 */
package app.tasks.internal;

public final class SuccessRunnable implements Runnable {

    public final SuccessTask owner;
    public final Task task;

    public SuccessRunnable(SuccessTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onSuccess(task.getResult());
            }
        }
    }
}
