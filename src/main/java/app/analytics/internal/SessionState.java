package app.analytics.internal;

import android.os.Bundle;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * Sessions: a new one ("_s" with its id "_sid") starts when the app comes back after the session
 * timeout, or when asked to.
 */
public final class SessionState {
    public final SessionTracker owner;

    public SessionState(SessionTracker owner) {
        this.owner = owner;
    }

    /** Starts a new session now. */
    public final void initialize() {
        owner.ensureInitialized();
        startSession(System.currentTimeMillis());
    }

    /** Coming to the foreground at now: starts a session if the last one timed out, or if forced. */
    public final void trackScreen(long now, boolean force) {
        owner.ensureInitialized();
        PreferenceStore prefs = owner.getStorage();
        if (force || prefs.isSessionExpired(now)) {
            startSession(now);
        }
        prefs.lastPauseTime.setValue(now);
    }

    public final void extendSession(long now, boolean force) {
        trackScreen(now, force);
    }

    private void startSession(long now) {
        long sessionId = now / 1000L;
        owner.getAppLogger().verboseLogger.log("Starting a new session, id", sessionId);
        EventDispatcher dispatcher = owner.getDataSource();
        dispatcher.setUserPropertyInternal("auto", "_sid", sessionId, now);
        Bundle params = new Bundle();
        params.putLong("_sid", sessionId);
        dispatcher.logEventFromSdk("auto", "_s", now, params);
    }
}
