/*
 * Runs on the owner's executor and calls the owner's cancel listener while holding the owner's
 * lock, skipping a null listener.
 */
package app.tasks.internal;

public final class CancelRunnable implements Runnable {


    public final CancelTask owner;

    public CancelRunnable(CancelTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onCanceled();
            }
        }
    }
}
