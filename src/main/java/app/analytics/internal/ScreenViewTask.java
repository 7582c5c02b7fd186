/*
 * Wraps one screen view the app logged itself, with its parameters, the previous screen and the
 * elapsedRealtime at logging time, and replays it through ScreenViewTracker.sendScreenView when
 * the worker thread runs it.
 */
package app.analytics.internal;

import android.os.Bundle;

/**
 * Sends a screen view the app logged itself, on the worker thread.
 */
public final class ScreenViewTask implements Runnable {
    public final ScreenViewTracker tracker;
    public final Bundle params;
    public final MessageType screen;
    public final MessageType previous;
    public final long elapsedRealtime;

    /**
     * All values are captured at construction, so the event carries the time it was logged rather
     * than the time it runs.
     */
    public ScreenViewTask(ScreenViewTracker tracker, Bundle params, MessageType screen, MessageType previous, long elapsedRealtime) {
        this.tracker = tracker;
        this.params = params;
        this.screen = screen;
        this.previous = previous;
        this.elapsedRealtime = elapsedRealtime;
    }

    @Override
    public final void run() {
        tracker.sendScreenView(screen, previous, elapsedRealtime, true, params);
    }
}
