/*
 * Runs a one-shot delayed task on the main thread: schedule cancels any pending run, records the
 * wall-clock time and posts timeoutTask through a handler shared by every instance. Subclasses
 * supply onTimeout, and lastScheduledAt is reset to 0 by cancel.
 */
package app.analytics.internal;

import android.os.Handler;

import app.embedded.play.services.common.util.CurrentTimeClock;

import support.checks.AppUtils;

public abstract class SessionTimer2 {

    /**
     * Shared by all instances and created once, on first use, from the host context's main looper.
     */
    public static volatile Handler mainHandler;

    public final Runnable timeoutTask;
    public final AppComponentHost host;

    public volatile long lastScheduledAt;

    public SessionTimer2(AppComponentHost host) {
        AppUtils.checkNotNull(host);
        this.host = host;
        this.timeoutTask = new ScheduledUploadRunnable(this, host);
    }

    public final void cancel() {
        this.lastScheduledAt = 0L;
        getHandler().removeCallbacks(timeoutTask);
    }

    public final void schedule(long delayMillis) {
        cancel();

        // A negative delay leaves the timer cancelled and posts nothing.
        if (delayMillis >= 0L) {
            CurrentTimeClock timeSource = (CurrentTimeClock) host.getEventRegistry();
            if (timeSource == null) {
                throw null;
            }
            this.lastScheduledAt = System.currentTimeMillis();

            // A false result from postDelayed means the task was not queued; the failure is only
            // logged.
            if (!getHandler().postDelayed(timeoutTask, delayMillis)) {
                host.getAppLogger().errorLogger.log("Failed to schedule delayed post. time", delayMillis);
            }
        }
    }

    // Lazily creates the shared main-looper handler (double-checked locking).
    public final Handler getHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        synchronized (SessionTimer2.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(host.getContext().getMainLooper());
            }
            return mainHandler;
        }
    }

    public abstract void onTimeout();
}
