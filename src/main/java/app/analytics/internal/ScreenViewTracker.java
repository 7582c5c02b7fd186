/*
 * Tracks which screen the app is showing and logs a screen-view event when it changes. trackScreen
 * records the new current screen on the calling thread and schedules a DeferredCall, which later
 * calls sendScreenView. sendScreenView settles the time spent on the last sent screen, builds an
 * event bundle with the new and previous screens, logs it through the event dispatcher and submits
 * a ScreenUpdateTask. activityScreens caches one screen per Activity for getScreenFor, and
 * restoreScreen can refill it from saved state. Several feature flags change which bundle, origin
 * and timestamp are used.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import app.measurement.internal.BoolFlagView;
import app.measurement.internal.LazySettingsSupplier;

import support.checks.AppUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScreenViewTracker extends InitializableComponent {
    /**
     * Filled lazily by getScreenFor, or from saved state by restoreScreen.
     */
    public final Map<Activity, MessageType> activityScreens = new ConcurrentHashMap<>();
    /**
     * Set by trackScreen on the caller's thread; volatile so that other threads see the latest
     * write.
     */
    public volatile MessageType currentScreen;
    public String currentTag;
    public MessageType initialScreen;
    public boolean isReady;
    /**
     * The screen most recently passed to sendScreenView, whether or not an event was logged for
     * it. Its time is settled when the next screen arrives.
     */
    public MessageType lastSentScreen;
    public final Object lock = new Object();
    public volatile MessageType pendingScreen;
    public MessageType previousScreen;
    public volatile boolean resumed;
    public Activity resumedActivity;

    public ScreenViewTracker(AppContext appContext) {
        super(appContext);
    }

    /**
     * Keeps the text after the last dot, cut to 100 characters: "a.b.MainActivity" gives
     * "MainActivity". split drops trailing empty parts, so "a.b." gives "b", and an empty string
     * gives an empty name.
     */
    public static String simpleScreenName(String className) {
        String[] parts = className.split("\\.");
        String name = parts.length > 0 ? parts[parts.length - 1] : "";
        return name.length() > 100 ? name.substring(0, 100) : name;
    }

    /**
     * Writes the name under _sn, the class under _sc and the id under _si, removing any key whose
     * value is null. Without overwrite, a bundle that already holds _sc is left as it is. A null
     * screen clears all three keys only when overwrite is set and otherwise changes nothing.
     */
    public static void putScreenParams(MessageType screen, Bundle bundle, boolean overwrite) {
        if (screen != null && (!bundle.containsKey("_sc") || overwrite)) {
            if (screen.name != null) {
                bundle.putString("_sn", screen.name);
            } else {
                bundle.remove("_sn");
            }
            if (screen.className != null) {
                bundle.putString("_sc", screen.className);
            } else {
                bundle.remove("_sc");
            }
            bundle.putLong("_si", screen.id);
            return;
        }
        if (screen == null && overwrite) {
            bundle.remove("_sn");
            bundle.remove("_sc");
            bundle.remove("_si");
        }
    }

    /**
     * Marks the visibility tracker visible at the current elapsed realtime, then lets the session
     * timer update. When the timer reports success, the screen's isNew flag is cleared so that the
     * screen counts as new only once.
     */
    public final void updateScreenTime(MessageType screen, boolean forceUpdate, long timestamp) {
        AdVisibilityTracker visibilityTracker = getVisibilityTracker();
        visibilityTracker.markVisible(SystemClock.elapsedRealtime());
        boolean isNew = false;
        if (screen != null && screen.isNew) {
            isNew = true;
        }
        if (getSessionTracker().sessionTimer.updateSession(isNew, forceUpdate, timestamp) && screen != null) {
            screen.isNew = false;
        }
    }

    @Override
    public final boolean isInitializationBlocked() {
        return false;
    }

    /**
     * Called through DeferredCall with the elapsed realtime sampled in trackScreen. timeUpdated
     * ends true only when screen reporting is on, updatePrevious is set and a screen was already
     * sent, and only in that case is engagement time added to the new event.
     */
    public final void sendScreenView(MessageType screen, MessageType previous, long timestamp, boolean updatePrevious, Bundle params) {
        ensureInitialized();
        boolean enabled = this.context.flags.isEnabled(FeatureFlag.SCREEN_REPORTING);
        boolean timeUpdated = true;
        if (enabled) {
            if (!updatePrevious || this.lastSentScreen == null) {
                timeUpdated = false;
            }
            if (timeUpdated) {
                updateScreenTime(this.lastSentScreen, true, timestamp);
            }
        } else if (updatePrevious && this.lastSentScreen != null) {
            updateScreenTime(this.lastSentScreen, true, timestamp);
            timeUpdated = false;
        } else {
            timeUpdated = false;
        }
        // Only log a screen view when the screen actually changed
        if (previous == null || previous.id != screen.id || !MetricsSource.equal(previous.className, screen.className) || !MetricsSource.equal(previous.name, screen.name)) {
            String origin;
            Bundle eventParams = new Bundle();
            // Only session-scoped mode keeps the caller's params, copying them so that the
            // caller's bundle is not modified. Otherwise params is ignored.
            if (this.context.flags.isEnabled(FeatureFlag.SESSION_SCOPED)) {
                eventParams = params != null ? new Bundle(params) : new Bundle();
            }
            putScreenParams(screen, eventParams, true);
            if (previous != null) {
                if (previous.name != null) {
                    eventParams.putString("_pn", previous.name);
                }
                if (previous.className != null) {
                    eventParams.putString("_pc", previous.className);
                }
                eventParams.putLong("_pi", previous.id);
            }
            if (this.context.flags.isEnabled(FeatureFlag.SCREEN_REPORTING) && timeUpdated) {
                long elapsed;
                if (((BoolFlagView) LazySettingsSupplier.INSTANCE.get()).isEnabled() && this.context.flags.isEnabled(FeatureFlag.AUTO_SCREEN_VIEW)) {
                    SessionTimer sessionTimer = getSessionTracker().sessionTimer;
                    // Elapsed time is measured from the timer's last mark, and the mark then moves
                    // to this timestamp. For example, a last mark of 1000 and a timestamp of 4000
                    // add 3000. Values of zero or less are skipped below.
                    elapsed = timestamp - sessionTimer.lastTime;
                    sessionTimer.lastTime = timestamp;
                } else {
                    elapsed = getSessionTracker().sessionTimer.elapsed();
                }
                if (elapsed > 0) {
                    getValidator().addEngagementTime(eventParams, elapsed);
                }
            }
            if (this.context.flags.isEnabled(FeatureFlag.SESSION_SCOPED)) {
                if (!this.context.flags.isDebugMode()) {
                    eventParams.putLong("_mst", 1L);
                }
                // Manually reported screens log with origin app and all others with auto. Without
                // session scope, every screen logs as auto.
                origin = screen.manual ? "app" : "auto";
            } else {
                origin = "auto";
            }
            if (this.context.flags.isEnabled(FeatureFlag.SESSION_SCOPED)) {
                // The event time is wall-clock time, not the elapsed realtime passed in. A manual
                // screen with a non-zero startTime uses that start time instead.
                timestamp = System.currentTimeMillis();
                if (screen.manual) {
                    long startTime = screen.startTime;
                    if (startTime != 0) {
                        timestamp = startTime;
                    }
                }
                getMeasurementManager().logEventFromSdk(origin, "_vs", timestamp, eventParams);
            } else {
                EventDispatcher measurementManager = getMeasurementManager();
                measurementManager.ensureInitialized();
                measurementManager.logEventFromSdk(origin, "_vs", System.currentTimeMillis(), eventParams);
            }
        }
        // Updated even when no event was logged, so that the next call settles time for this
        // screen.
        this.lastSentScreen = screen;
        if (this.context.flags.isEnabled(FeatureFlag.SESSION_SCOPED) && screen.manual) {
            // Remembers the latest manual screen so that getCurrentScreen can fall back to it.
            this.initialScreen = screen;
        }
        AppMeasurementImpl measurementImpl = getMeasurementImpl();
        measurementImpl.ensureInitialized();
        measurementImpl.checkInitialized();
        // A ScreenUpdateTask is submitted on every call, including calls that logged no event.
        measurementImpl.submit(new ScreenUpdateTask(measurementImpl, screen));
    }

    public final void trackScreen(Activity activity, MessageType messageType, boolean updatePrevious) {
        MessageType previous;
        MessageType screen;
        // The previous screen for the event is the current one, or the one before it when no
        // current screen is set.
        MessageType lastScreen = this.currentScreen == null ? this.previousScreen : this.currentScreen;
        // A screen without a class name gets the activity's simple class name and keeps its name,
        // id, manual flag and start time. With no activity, the class stays null.
        if (messageType.className == null) {
            previous = lastScreen;
            screen = new MessageType(messageType.name, activity != null ? simpleScreenName(activity.getClass().getCanonicalName()) : null, messageType.id, messageType.manual, messageType.startTime);
        } else {
            previous = lastScreen;
            screen = messageType;
        }
        // State moves on the calling thread right away, while the scheduler sends the event later
        // with the elapsed realtime taken here.
        this.previousScreen = this.currentScreen;
        this.currentScreen = screen;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        getScheduler().execute(new DeferredCall(this, screen, previous, elapsedRealtime, updatePrevious));
    }

    public final void setCurrentTag(String tag, MessageType screen) {
        ensureInitialized();
        synchronized (this) {
            // The tag is set only while none is held or when it equals the held one, so once a tag
            // is set, a different tag is ignored.
            if (this.currentTag == null || this.currentTag.equals(tag)) {
                this.currentTag = tag;
            }
        }
    }

    public final MessageType getScreenFor(Activity activity) {
        AppUtils.requireNonNull(activity);
        MessageType messageType = this.activityScreens.get(activity);
        // The first lookup for an activity creates a screen with no name, the activity's simple
        // class name and a fresh id, and caches it so that later lookups reuse the same id.
        if (messageType == null) {
            messageType = new MessageType(null, simpleScreenName(activity.getClass().getCanonicalName()), getValidator().generateId());
            this.activityScreens.put(activity, messageType);
        }
        // In session-scoped mode, a pending screen, when set, takes priority over the activity's
        // own screen.
        return !this.context.flags.isEnabled(FeatureFlag.SESSION_SCOPED) ? messageType : this.pendingScreen != null ? this.pendingScreen : messageType;
    }

    public final MessageType getCurrentScreen(boolean preferInitial) {
        checkInitialized();
        ensureInitialized();
        // Returns the last sent screen, which may be null. Only in session-scoped mode with
        // preferInitial does it fall back to the last manual screen.
        if (!this.context.flags.isEnabled(FeatureFlag.SESSION_SCOPED) || !preferInitial) {
            return this.lastSentScreen;
        }
        if (this.lastSentScreen != null) {
            return this.lastSentScreen;
        }
        return this.initialScreen;
    }

    public final void restoreScreen(Activity activity, Bundle bundle) {
        // Restores only in debug mode, and only when the saved state holds the nested screen
        // bundle. A missing id reads as 0 through Bundle.getLong.
        if (this.context.flags.isDebugMode()) {
            if (bundle != null) {
                Bundle screenBundle = bundle.getBundle("com.google.app_measurement.screen_service");
                if (screenBundle != null) {
                    MessageType messageType = new MessageType(screenBundle.getString("name"), screenBundle.getString("referrer_name"), screenBundle.getLong("id"));
                    this.activityScreens.put(activity, messageType);
                }
            }
        }
    }
}
