package app.analytics.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Follows the app between foreground and background: the engagement timer, the session state and
 * the delayed background event.
 */
public final class SessionTracker extends InitializableComponent {
    public Handler handler;
    public final SessionTimer sessionTimer;
    public final SessionState sessionManager;
    public final DelayedTaskController delayedTasks;

    public SessionTracker(AppContext owner) {
        super(owner);
        sessionTimer = new SessionTimer(this);
        sessionManager = new SessionState(this);
        delayedTasks = new DelayedTaskController(this);
    }

    @Override
    public final boolean isInitializationBlocked() {
        return false;
    }

    /** Creates the main-thread handler on first use. */
    public final void closeSession() {
        ensureInitialized();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /** Called by the activity callbacks; the work runs on the worker thread. */
    public final void onActivityResumed(long elapsedRealtime) {
        getAppService().execute(new ActivityResumedTask(this, elapsedRealtime));
    }

    public final void onActivityPaused(long elapsedRealtime) {
        getAppService().execute(new ActivityPausedTask(this, elapsedRealtime));
    }
}
