/*
 * Runnable that, when run, wraps itself in a BackgroundEventTask and submits it to the app service
 * of the controller's owner. Its timestamp fields are not final, so they can change after
 * construction.
 */
package app.analytics.internal;

public final class AdRefreshTask implements Runnable {
    public final DelayedTaskController controller;
    public long timestamp;
    public long timeSinceLastEvent;

    public AdRefreshTask(DelayedTaskController controller, long timestamp, long timeSinceLastEvent) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.timeSinceLastEvent = timeSinceLastEvent;
    }

    @Override
    public final void run() {
        DelayedTaskController delayedTaskController = this.controller;
        delayedTaskController.owner.getAppService().execute(new BackgroundEventTask(this));
    }
}
