/*
 * Writes the captured timestamp to storage as the last pause time, then clears the controller's
 * pending task reference.
 */
package app.analytics.internal;

public final class TimestampRunnable implements Runnable {
    public final DelayedTaskController owner;
    public final long timestamp;

    public TimestampRunnable(DelayedTaskController tracker, long timestamp) {
        this.owner = tracker;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        this.owner.owner.getStorage().lastPauseTime.setValue(this.timestamp);
        this.owner.pendingTask = null;
    }
}
