package app.measurement.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import app.analytics.internal.EventCallback;
import app.lib.services.measurement.analytics.connector.AnalyticsConnector;

import com.google.android.gms.internal.measurement.zzcc;
import com.google.android.gms.internal.measurement.zzch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement engine of the SDK copy: one per process. Every call is queued as an
 * {@link ActivityCallbackBase} task on {@link #executor}; the first task loads the measurement
 * service ({@link DynamiteServiceLoader}), the later ones call it.
 */
public final class ActivityLifecycle {
    public static volatile ActivityLifecycle instance;
    /** Whether the remote (Play services) measurement module may be used; read by ensureLoaded. */
    public static boolean apiEnabled;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final String tag;
    public final String packageName;
    public final AnalyticsConnector connector;
    public final List<Pair<EventCallback, MeasurementListener>> registry = new ArrayList<>();
    public List<Object> pendingCallbacks = new ArrayList<>();
    /** The measurement service, set once DynamiteServiceLoader has loaded it. */
    public volatile zzcc service;
    /** Set when start-up failed: tasks then only run their cancel hook. */
    public boolean disabled;
    public int eventIdCounter;

    public ActivityLifecycle(Context context, String origin, String appId, String name, Bundle params) {
        this.tag = "FA";
        this.packageName = origin == null || !isValid(appId, name) ? "FA" : origin;
        this.connector = new AnalyticsConnector(this);
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(new LifecycleOwner(this));
        }
        executor.execute(new DynamiteServiceLoader(this, appId, name, context, params));
    }

    public static ActivityLifecycle create(Context context, String origin, String appId, String name, Bundle params) {
        if (instance == null) {
            synchronized (ActivityLifecycle.class) {
                if (instance == null) {
                    instance = new ActivityLifecycle(context, origin, appId, name, params);
                }
            }
        }
        return instance;
    }

    /** An explicit app id and name count only when the app has no Firebase Analytics of its own. */
    public static boolean isValid(String appId, String name) {
        if (appId == null || name == null) {
            return false;
        }
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics", false, ActivityLifecycle.class.getClassLoader());
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /** Reads once whether the remote measurement module is allowed. */
    public static void ensureLoaded(Context context) {
        synchronized (ActivityLifecycle.class) {
            apiEnabled = context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0)
                    .getBoolean("allow_remote_dynamite", apiEnabled);
        }
    }

    /** A failed start-up disables the engine; other failures are logged and may be reported. */
    public void handleException(Exception e, boolean disable, boolean report) {
        disabled |= disable;
        if (disable) {
            Log.w(tag, "Data collection startup failed. No data will be collected.", e);
            return;
        }
        if (report) {
            executor.execute(new HealthDataLogTask(this, "Error with data collection. Data lost.", e));
        }
        Log.w(tag, "Error with data collection. Data lost.", e);
    }

    public void logEventInternal(String origin, String name, Bundle params, boolean allowed, boolean important, Long timestamp) {
        executor.execute(new DeferredEventLogger(this, timestamp, origin, name, params, allowed, important));
    }

    /** A queued call on the service; a disabled engine or a failure runs {@link #cancel()}. */
    public abstract class ActivityCallbackBase implements Runnable {
        /** Wall-clock and elapsed-realtime milliseconds at the time the call was made. */
        public final long timestamp;
        public final long elapsed;
        public final boolean report;

        public ActivityCallbackBase(boolean report) {
            this.timestamp = System.currentTimeMillis();
            this.elapsed = SystemClock.elapsedRealtime();
            this.report = report;
        }

        @Override
        public final void run() {
            if (disabled) {
                cancel();
                return;
            }
            try {
                execute();
            } catch (Exception e) {
                handleException(e, false, report);
                cancel();
            }
        }

        public abstract void execute() throws RemoteException;

        public void cancel() {}
    }

    /** Hands the app's activity events to the service. */
    public static final class LifecycleOwner implements Application.ActivityLifecycleCallbacks {
        public final ActivityLifecycle activityLifecycle;

        public LifecycleOwner(ActivityLifecycle activityLifecycle) {
            this.activityLifecycle = activityLifecycle;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            activityLifecycle.executor.execute(new ScreenCreatedTask(this, bundle, activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityLifecycle.executor.execute(new ActivityStartCallback(this, activity));
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {
            activityLifecycle.executor.execute(new ActivityPausedRunnable(this, activity));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityLifecycle.executor.execute(new ActivityStopTask(this, activity));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    /** The service-side listener that hands measurement events to an {@link EventCallback}. */
    public static final class MeasurementListener extends zzch {
        public final EventCallback callback;

        public MeasurementListener(EventCallback callback) {
            this.callback = callback;
        }

        @Override
        public int zzd() {
            return System.identityHashCode(callback);
        }

        @Override
        public void zze(String origin, String name, Bundle params, long timestamp) {
            callback.onEvent(origin, name, params, timestamp);
        }
    }
}
