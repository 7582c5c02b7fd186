/*
 * Tracks whether the app went to the background, using memory-trim and activity lifecycle
 * callbacks on one shared instance. A trim at the UI-hidden level marks the app backgrounded, and
 * the next activity create or resume marks it foreground again. Each change notifies the
 * registered Callback listeners, with true meaning the app moved to the background. The flags are
 * atomics so callbacks on different threads agree on a single transition.
 */
package app.embedded.play.services.common.api.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.concurrent.GuardedBy;

public final class AppForegroundDetector implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final AppForegroundDetector sInstance = new AppForegroundDetector();
    /**
     * True from a UI-hidden trim until the next activity create or resume.
     */
    public final AtomicBoolean backgrounded = new AtomicBoolean();
    /**
     * Set on every create, resume or UI-hidden trim.
     */
    public final AtomicBoolean seenActivity = new AtomicBoolean();
    @GuardedBy("sInstance")
    public final ArrayList<Callback> listeners = new ArrayList<>();
    @GuardedBy("sInstance")
    public boolean notified = false;

    @Override 
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override 
    public final void onActivityPaused(Activity activity) {
    }

    @Override 
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override 
    public final void onActivityStarted(Activity activity) {
    }

    @Override 
    public final void onActivityStopped(Activity activity) {
    }

    @Override 
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override 
    public final void onLowMemory() {
    }

    /**
     * Calls each listener in list order while holding the sInstance lock, so the list cannot
     * change mid-loop. A listener that blocks here stalls the other callbacks that need the lock.
     */
    public final void notifyListeners(boolean z) {
        synchronized (sInstance) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((Callback) it.next()).onForegroundChanged(z);
            }
        }
    }

    @Override 
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the true-to-false change notifies, so repeated resumes while already in the
        // foreground stay silent.
        boolean freshActivity = backgrounded.compareAndSet(true, false);
        seenActivity.set(true);
        if (freshActivity) {
            notifyListeners(false);
        }
    }

    @Override 
    public final void onActivityResumed(Activity activity) {
        boolean freshActivity = backgrounded.compareAndSet(true, false);
        seenActivity.set(true);
        if (freshActivity) {
            notifyListeners(false);
        }
    }

    @Override 
    public final void onTrimMemory(int i) {
        // Level 20 matches ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN. The compareAndSet lets only
        // the first such trim notify until an activity returns.
        if (i == 20 && backgrounded.compareAndSet(false, true)) {
            seenActivity.set(true);
            notifyListeners(true);
        }
    }

    public interface Callback {
        void onForegroundChanged(boolean z);
    }
}
