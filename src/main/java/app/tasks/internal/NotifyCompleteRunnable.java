/*
 * Runs on the FailureTask's executor and passes the task's exception to its failure listener,
 * rechecking under the owner's lock that the listener is still set.
 */
package app.tasks.internal;

public final class NotifyCompleteRunnable implements Runnable {


    public final FailureTask owner;
    public final Task task;

    public NotifyCompleteRunnable(FailureTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onFailure(this.task.getException());
            }
        }
    }
}
