/*
 * Feeds activity lifecycle events into screen and session tracking. A created activity lets the
 * screen tracker restore any screen saved in its bundle. A resumed one is marked current and, when
 * automatic reporting is on, has its screen reported before the session clock starts; a paused one
 * clears the resumed flag and stops that clock. Times come from SystemClock.elapsedRealtime, which
 * wall-clock changes do not affect.
 */
package app.analytics.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * The activities' lifecycle, for screens and sessions: a resumed activity becomes the current
 * screen and starts the engagement time; a paused one ends it.
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Every callback reaches the screen tracker, session tracker and config through owner.owner.
     */
    public final EventDispatcher owner;

    public ActivityCallbacks(EventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        owner.owner.getScreenViewTracker().restoreScreen(activity, savedInstanceState);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ScreenViewTracker tracker = owner.owner.getScreenViewTracker();
        // The flag and the activity are set together under the tracker's lock, so code holding
        // that lock never sees the flag without the matching activity.
        synchronized (tracker.lock) {
            tracker.resumed = true;
            tracker.resumedActivity = activity;
        }
        // Boolean.TRUE.equals makes a null setting count as off, so screens are reported
        // automatically only when the setting is explicitly true.
        if (Boolean.TRUE.equals(owner.owner.config.isAutomaticScreenReportingEnabled())) {
            tracker.trackScreen(activity, tracker.getScreenFor(activity), false);
        }
        owner.owner.getSessionTracker().onActivityResumed(SystemClock.elapsedRealtime());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ScreenViewTracker tracker = owner.owner.getScreenViewTracker();
        // Only the flag is cleared; resumedActivity still points at the paused activity until the
        // next resume replaces it.
        synchronized (tracker.lock) {
            tracker.resumed = false;
        }
        owner.owner.getSessionTracker().onActivityPaused(SystemClock.elapsedRealtime());
    }

    /**
     * The remaining callbacks are required by the interface and do nothing here.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
