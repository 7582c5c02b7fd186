/*
 * Copies the tracker's pendingScreen into currentScreen on whichever thread executes this task.
 */
package app.analytics.internal;

public final class FieldAssignRunnable implements Runnable {
    public final ScreenViewTracker target;

    public FieldAssignRunnable(ScreenViewTracker screenViewTracker) {
        this.target = screenViewTracker;
    }

    @Override
    public final void run() {
        ScreenViewTracker screenViewTracker = this.target;
        screenViewTracker.currentScreen = screenViewTracker.pendingScreen;
    }
}
