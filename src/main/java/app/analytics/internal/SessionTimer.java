package app.analytics.internal;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * Engagement time: the time the app spends in the foreground, sent as "_et" with "_e" events.
 * Times are SystemClock.elapsedRealtime() values.
 */
public final class SessionTimer {
    public final SessionTracker component;
    public long startTime;
    public long lastTime;
    public final SessionTimer2 pauseTimer;

    public SessionTimer(SessionTracker component) {
        this.component = component;
        this.pauseTimer = new SessionStartTask(this, component);
        long now = SystemClock.elapsedRealtime();
        this.startTime = now;
        this.lastTime = now;
    }

    /** Time since the last mark; the mark moves to now. */
    public final long elapsed() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastTime;
        lastTime = now;
        return elapsed;
    }

    /**
     * Sends the engagement time up to now, since the last mark or since the start, as an "_e"
     * event. Under a second is not sent unless forced. Returns whether it was sent.
     */
    public final boolean updateSession(boolean force, boolean sinceStart, long now) {
        component.ensureInitialized();
        long elapsed = now - (sinceStart ? startTime : lastTime);
        if (!force && elapsed < 1000L) {
            component.getAppLogger().verboseLogger.log("Screen exposed for less than 1000 ms. Event not sent. time", elapsed);
            return false;
        }
        startTime = now;
        lastTime = now;
        Bundle params = new Bundle();
        params.putLong("_et", elapsed);
        ScreenViewTracker.putScreenParams(component.getAdapter().getCurrentScreen(true), params, true);
        component.getDataSource().logEventFromSdk("auto", "_e", System.currentTimeMillis(), params);
        pauseTimer.cancel();
        pauseTimer.schedule(3600000L);
        return true;
    }
}
