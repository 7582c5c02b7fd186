/*
 * Captures the arguments of one screen change so that ScreenViewTracker.trackScreen can hand them
 * to its scheduler. When run, it passes them unchanged to sendScreenView.
 */
package app.analytics.internal;

// Sends a tracked screen change on the task queue
public final class DeferredCall implements Runnable {
    public final ScreenViewTracker tracker;
    public final MessageType screen;
    public final MessageType previous;
    public final long elapsedRealtime;
    public final boolean updatePrevious;

    public DeferredCall(ScreenViewTracker tracker, MessageType screen, MessageType previous, long elapsedRealtime, boolean updatePrevious) {
        this.tracker = tracker;
        this.screen = screen;
        this.previous = previous;
        this.elapsedRealtime = elapsedRealtime;
        this.updatePrevious = updatePrevious;
    }

    @Override
    public final void run() {
        // Passing null params means that in session-scoped mode sendScreenView starts from an
        // empty bundle. elapsedRealtime was sampled when the change was tracked, not when this
        // runs.
        this.tracker.sendScreenView(this.screen, this.previous, this.elapsedRealtime, this.updatePrevious, null);
    }
}
