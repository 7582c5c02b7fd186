/*
 * Cancels a SessionTracker's pending refresh task by removing it from the tracker's handler, and
 * under a config flag also clears the stored backgrounded flag.
 */
package app.analytics.internal;

public final class DelayedTaskController {
    public final SessionTracker owner;
    public AdRefreshTask pendingTask;

    public DelayedTaskController(SessionTracker owner) {
        this.owner = owner;
    }

    public final void cancelPending() {
        this.owner.ensureInitialized();
        // pendingTask is null when nothing was scheduled, and the field is left set after its
        // callbacks are removed.
        if (pendingTask != null) {
            owner.handler.removeCallbacks(pendingTask);
        }
        // Only when RESET_ON_CANCEL is on does cancelling also reset appBackgrounded to false.
        if (owner.owner.config.getBooleanDefault(MetadataKeys.RESET_ON_CANCEL)) {
            owner.getStorage().appBackgrounded.set(false);
        }
    }
}
