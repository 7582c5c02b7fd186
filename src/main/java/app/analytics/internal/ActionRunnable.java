/*
 * When run, checks the owning controller's upload controller storage version first, then passes
 * the stored conditional user property to that upload controller's handleAppLaunch.
 */
package app.analytics.internal;

public final class ActionRunnable implements Runnable {
    public final AdController owner;
    public final ConditionalUserProperty action;

    public ActionRunnable(AdController toggler, ConditionalUserProperty action) {
        this.owner = toggler;
        this.action = action;
    }

    @Override
    public final void run() {
        this.owner.uploadController.checkStorageVersion();
        this.owner.uploadController.handleAppLaunch(this.action);
    }
}
