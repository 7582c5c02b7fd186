/*
 * Front-end dispatcher for analytics events, user properties, conditional user properties and
 * consent settings. Public calls are checked or copied on the caller's side and then usually
 * handed to the scheduler as tasks. logEventCore and setUserPropertyInternal turn accepted data
 * into parcels, write them through the measurement service and submit upload tasks to
 * AppMeasurementImpl. Consent proposals are merged under consentLock in applyConsentInternal and
 * given numbers from consentSequence, and dropAll persists settings only when its sequence and
 * priority checks pass. Most entry points call ensureInitialized and checkInitialized before they
 * touch the preference store or the measurement implementation.
 */
package app.analytics.sdk.core.measurement.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import app.analytics.internal.*;

import com.google.android.gms.common.util.Strings;
import app.measurement.internal.DefaultHolder;
import app.measurement.internal.FeatureSupplier;
import app.analytics.sdk.core.internal.flags.FlagChecker;
import app.analytics.sdk.core.internal.flags.ParamFlags;
import app.measurement.internal.ReferrerFlagSource;
import app.analytics.sdk.core.internal.flags.SdkFlags;
import app.analytics.sdk.core.internal.flags.SessionFlags;

import androidx.collection.ArrayMap;
import support.checks.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class EventDispatcher extends InitializableComponent {
    /**
     * Set to true by logEventCore before the Tag Manager lookup is tried, so the reflective lookup
     * runs at most once per instance, even when the class is missing or initialize() throws.
     */
    public boolean tagManagerInitialized;
    public ActivityCallbacks lifecycleCallbacks;
    /**
     * When non-null, logEventCore hands intercepted events to it instead of storing them, unless
     * the name is internal or the origin is "am". Its presence also decides the normalize flag
     * that logEventInternal and logEventFromSdk compute.
     */
    public AdMarker eventInterceptor;
    /**
     * Notified once for each stored event whose origin is not "am". The copy-on-write set lets the
     * loop in logEventCore iterate while listeners are added or removed elsewhere.
     */
    public final Set<EventCallback> eventListeners = new CopyOnWriteArraySet<>();
    /**
     * Guards consentSettings and consentSource together, so the priority comparison and the merge
     * in applyConsentInternal happen as one step.
     */
    public final Object consentLock = new Object();
    /**
     * Stays true until initializeAppState completes its launch work. handleAppLaunch takes the
     * launch path only while this is true, and resetAnalyticsData sets it to the negation of the
     * enabled state.
     */
    public boolean firstLaunch = true;
    /**
     * Passed to reportError and reportEventError whenever a name or value fails validation.
     */
    public final EventListener serviceListener = new ConsentEventListener(this);
    /**
     * Cleared to null by applyConsentInternal each time an accepted proposal actually changes the
     * consent settings.
     */
    public final AtomicReference<String> pendingAppInstanceId = new AtomicReference<>();
    /**
     * Both consent values start as null, which the merge in applyConsentInternal treats as unset.
     */
    public AdUnit consentSettings = new AdUnit(null, null);
    /**
     * Source of the settings now held in memory. 100 matches the default read for "consent_source"
     * in dropAll.
     */
    public int consentSource = 100;
    /**
     * Sequence number of the last persisted consent proposal. Starting at -1 means the first
     * proposal, numbered 0, never fails the stale check in dropAll on its sequence.
     */
    public long lastConsentSequence = -1L;
    /**
     * Source that goes with lastConsentSequence. dropAll uses it to decide whether an out-of-order
     * proposal still wins.
     */
    public int storedConsentSource = 100;
    /**
     * Hands out consent sequence numbers 0, 1, 2 and so on, one per accepted proposal in
     * applyConsentInternal.
     */
    public final AtomicLong consentSequence = new AtomicLong(0L);
    public final EventUriLogger clock;

    public EventDispatcher(AppContext appContext) {
        super(appContext);
        clock = new EventUriLogger(appContext);
    }

    /**
     * Persists a consent proposal that has passed two gates. First, a proposal is stale when its
     * sequence is not newer than lastConsentSequence and isHigherPriority favours the stored
     * source over it. Second, it must rank over the "consent_source" kept in preferences. After a
     * save, the in-memory markers are updated, service storage is optionally cleared, a
     * ConsentUpdateTask is submitted when consent is locked, and notifyListeners requests the app
     * instance id.
     */
    public static void dropAll(EventDispatcher dispatcher, AdUnit settings, int source, long sequence,
            boolean clearStorage, boolean notifyListeners) {
        dispatcher.ensureInitialized();
        dispatcher.checkInitialized();
        // Example: lastConsentSequence 4 and an incoming sequence 3 drops the proposal only if the
        // stored source outranks the proposed one. A higher sequence such as 5 always moves on to
        // the preference comparison.
        if (sequence <= dispatcher.lastConsentSequence
                && AdUnit.isHigherPriority(dispatcher.storedConsentSource, source)) {
            dispatcher.getLogger().debug.log("Dropped out-of-date consent setting, proposed settings", settings);
        } else {
            PreferenceStore preferences = dispatcher.getPreferenceStore();
            boolean saved;
            // When the flag or the CONSENT_SETTINGS feature is off, nothing is written and saved
            // stays false. The "lower precedence" message is then logged even though no source
            // comparison took place.
            if (FlagChecker.isEnabled() && preferences.appContext.features.isEnabled(Feature.CONSENT_SETTINGS)) {
                preferences.ensureInitialized();
                // The stored source defaults to 100 when nothing has been persisted yet.
                if (AdUnit.isHigherPriority(source, preferences.getPreferences().getInt("consent_source", 100))) {
                    SharedPreferences.Editor editor = preferences.getPreferences().edit();
                    editor.putString("consent_settings", settings.toSerializedString());
                    editor.putInt("consent_source", source);
                    editor.apply();
                    saved = true;
                } else {
                    saved = false;
                }
            } else {
                saved = false;
            }
            if (saved) {
                // The in-memory markers change only after the preference write, so later proposals
                // are compared against what was actually persisted.
                dispatcher.lastConsentSequence = sequence;
                dispatcher.storedConsentSource = source;
                AppMeasurementImpl measurement = dispatcher.getMeasurementImpl();
                if (FlagChecker.isEnabled() && measurement.appContext.features.isEnabled(Feature.CONSENT_SETTINGS)) {
                    measurement.ensureInitialized();
                    measurement.checkInitialized();
                    // Storage is cleared before the consent task is submitted, so that task runs
                    // against emptied storage.
                    if (clearStorage) {
                        measurement.getService().clearStorage();
                    }
                    if (measurement.isConsentLocked()) {
                        ConditionalUserProperty metadata = measurement.createRequest(false);
                        measurement.submit(new ConsentUpdateTask(measurement, metadata));
                    }
                }
                if (notifyListeners) {
                    // The reference is discarded. The call is made only for its side effect of
                    // fetching the app instance id.
                    dispatcher.getMeasurementImpl().getAppInstanceId(new AtomicReference<>());
                }
            } else {
                dispatcher.getLogger().debug.log("Lower precedence consent source ignored, proposed source", source);
            }
        }
    }

    /**
     * Only an application context that is an Application can hold lifecycle callbacks. Any other
     * context is skipped without error.
     */
    public final void unregisterLifecycleCallbacks() {
        if (appContext.context.getApplicationContext() instanceof Application) {
            ((Application) appContext.context.getApplicationContext())
                    .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Records an app launch. When collection is disabled it returns before anything else, leaving
     * firstLaunch true so a later handleAppLaunch tries again. Otherwise it may schedule deferred
     * deep-link work, sends the launch record and submits AppLaunchTask, then compares the OS
     * release against the stored one.
     */
    public final void initializeAppState() {
        ensureInitialized();
        checkInitialized();
        if (!appContext.isCollectionEnabled()) {
            return;
        }
        if (appContext.features.isEnabled(Feature.DEFERRED_DEEP_LINK)) {
            // A missing metadata entry reads as null and counts as disabled, the same as false.
            Boolean deepLinkEnabled = appContext.features.readMetadataBoolean("google_analytics_deferred_deep_link_enabled");
            if (deepLinkEnabled != null && deepLinkEnabled) {
                getLogger().info.log("Deferred Deep Link feature enabled.");
                getScheduler().execute(new MessageBase(this));
            }
        }
        AppMeasurementImpl measurement = getMeasurementImpl();
        measurement.ensureInitialized();
        measurement.checkInitialized();
        ConditionalUserProperty metadata = measurement.createRequest(true);
        // Record type 3 with an empty payload is stored before the launch task is submitted.
        // Events use type 0 and user properties type 1.
        measurement.getService().sendToService(3, new byte[0]);
        measurement.submit(new AppLaunchTask(measurement, metadata));
        firstLaunch = false;
        PreferenceStore preferences = getPreferenceStore();
        preferences.ensureInitialized();
        // The previous value is read before it may be overwritten below, so the comparison further
        // down still sees the old release.
        String previousVersion = preferences.getPreferences().getString("previous_os_version", null);
        preferences.appContext.getBackingStore().checkInitialized();
        String release = Build.VERSION.RELEASE;
        // Example: stored "12" and current release "13" writes "13" here and logs an "_ou" event
        // with "_po" set to "12" below. On the first run the stored value is null, so the release
        // is saved but no event is logged.
        if (!TextUtils.isEmpty(release) && !release.equals(previousVersion)) {
            SharedPreferences.Editor editor = preferences.getPreferences().edit();
            editor.putString("previous_os_version", release);
            editor.apply();
        }
        if (!TextUtils.isEmpty(previousVersion)) {
            getBackingStore().checkInitialized();
            if (!previousVersion.equals(Build.VERSION.RELEASE)) {
                Bundle bundle = new Bundle();
                bundle.putString("_po", previousVersion);
                logAppEvent("auto", "_ou", bundle);
            }
        }
    }

    /**
     * Returns the app id set on the context when there is one, and otherwise looks it up as a
     * string resource. An IllegalStateException from that lookup is logged and turned into null.
     */
    public final String getGoogleAppId() {
        AppContext context = this.appContext;
        String googleAppId = context.googleAppId;
        if (googleAppId != null) {
            return googleAppId;
        }
        try {
            return AppUtils.getStringResource(context.context, "google_app_id");
        } catch (IllegalStateException e) {
            this.appContext.getLogger().warning.log("getGoogleAppId failed with exception", e);
            return null;
        }
    }

    /**
     * Stores the flag, where null clears it, then mirrors it under "measurement_enabled_from_api"
     * when persist is set and the consent feature is on. A null value removes that key instead of
     * writing it.
     */
    public final void setMeasurementEnabled(Boolean enabled, boolean persist) {
        ensureInitialized();
        checkInitialized();
        getLogger().info.log("Setting app measurement enabled (FE)", enabled);
        getPreferenceStore().setMeasurementEnabled(enabled);
        if (FlagChecker.isEnabled() && appContext.features.isEnabled(Feature.CONSENT_SETTINGS) && persist) {
            PreferenceStore preferences = getPreferenceStore();
            if (FlagChecker.isEnabled() && preferences.appContext.features.isEnabled(Feature.CONSENT_SETTINGS)) {
                preferences.ensureInitialized();
                SharedPreferences.Editor editor = preferences.getPreferences().edit();
                if (enabled != null) {
                    editor.putBoolean("measurement_enabled_from_api", enabled);
                } else {
                    editor.remove("measurement_enabled_from_api");
                }
                editor.apply();
            }
        }
        // handleAppLaunch is skipped in one case only: the consent feature is on, the context
        // reports measurement as disabled, and the caller asked to enable. Example: enabling while
        // consent keeps measurement off records nothing yet, and updateConsent triggers the launch
        // once consent allows it.
        if (!FlagChecker.isEnabled() || !appContext.features.isEnabled(Feature.CONSENT_SETTINGS)
                || appContext.isMeasurementEnabled() || !Boolean.TRUE.equals(enabled)) {
            handleAppLaunch();
        }
    }

    /**
     * Replays the stored non-personalized-ads choice as the "_npa" user property, then either
     * records the first launch or submits a StateUpdateTask.
     */
    public final void handleAppLaunch() {
        ensureInitialized();
        String nonPersonalizedAds = getPreferenceStore().nonPersonalizedAds.get();
        if (nonPersonalizedAds != null) {
            // "unset" clears "_npa", "true" maps to 1 and any other stored string maps to 0. A
            // null preference skips the replay entirely.
            if ("unset".equals(nonPersonalizedAds)) {
                setUserPropertyInternal("app", "_npa", null, System.currentTimeMillis());
            } else {
                Long value = "true".equals(nonPersonalizedAds) ? 1L : 0L;
                setUserPropertyInternal("app", "_npa", value, System.currentTimeMillis());
            }
        }
        boolean enabled = appContext.isEnabled();
        // The launch path runs at most once while firstLaunch holds, because initializeAppState
        // clears the flag after a successful launch. Every other call only refreshes the service
        // state.
        if (enabled && firstLaunch) {
            getLogger().info.log("Recording app launch after enabling measurement for the first time (FE)");
            initializeAppState();
            if (SdkFlags.isEnabled() && appContext.features.isEnabled(Feature.DATA_RESET)) {
                getSessionTracker().sessionManager.initialize();
            }
            // The service start needs the referrer flag, the ROLLOUT feature and no deep-link
            // retrieval attempt counted so far.
            if (((ReferrerFlagSource) DefaultHolder.INSTANCE.get()).isEnabled()
                    && appContext.features.isEnabled(Feature.ROLLOUT)
                    && appContext.getStorage().deepLinkRetrievalAttempts.getValue() <= 0L) {
                ServiceManager serviceManager = appContext.serviceManager;
                serviceManager.startService(serviceManager.appContext.context.getPackageName());
            }
            if (appContext.features.isEnabled(Feature.DEFERRED_TASK)) {
                getScheduler().execute(new ScreenTask(this));
            }
            // Returning here means the first launch does not also submit a StateUpdateTask.
            return;
        }
        getLogger().info.log("Updating Scion state (FE)");
        AppMeasurementImpl measurement = getMeasurementImpl();
        measurement.ensureInitialized();
        measurement.checkInitialized();
        ConditionalUserProperty metadata = measurement.createRequest(true);
        measurement.submit(new StateUpdateTask(measurement, metadata));
    }

    /**
     * Wipes local analytics state: it stops the session timer, stamps a new first-open time,
     * clears rollout, deep-link, last-event and app-set values, and optionally clears service
     * storage with a ResetTask.
     */
    public final void resetAnalyticsData(long timestamp, boolean clearService) {
        ensureInitialized();
        checkInitialized();
        getLogger().info.log("Resetting analytics data (FE)");
        SessionTracker tracker = getSessionTracker();
        tracker.ensureInitialized();
        SessionTimer timer = tracker.sessionTimer;
        // Cancelling the pause timer and zeroing both times keeps an old session from carrying its
        // elapsed time into the reset state.
        timer.pauseTimer.cancel();
        timer.startTime = 0L;
        timer.lastTime = 0L;
        boolean enabled = appContext.isEnabled();
        PreferenceStore preferences = getPreferenceStore();
        preferences.firstOpenTime.set(timestamp);
        if (!TextUtils.isEmpty(preferences.getPreferenceStore().rolloutId.get())) {
            preferences.rolloutId.set(null);
        }
        if (SdkFlags.isEnabled() && preferences.appContext.features.isEnabled(Feature.DATA_RESET)) {
            preferences.lastPauseTime.set(0L);
        }
        // Deferred collection is turned on exactly when measurement is currently disabled, unless
        // collection is deactivated.
        if (!preferences.appContext.features.isCollectionDeactivated()) {
            preferences.setDeferredAnalyticsCollection(!enabled);
        }
        preferences.lastDeepLink.set(null);
        preferences.lastEventTime.set(0L);
        preferences.appSetId.set(null);
        if (clearService) {
            AppMeasurementImpl measurement = getMeasurementImpl();
            measurement.ensureInitialized();
            measurement.checkInitialized();
            ConditionalUserProperty metadata = measurement.createRequest(false);
            measurement.getService().clearStorage();
            measurement.submit(new ResetTask(measurement, metadata));
        }
        if (SdkFlags.isEnabled() && appContext.features.isEnabled(Feature.DATA_RESET)) {
            getSessionTracker().sessionManager.initialize();
        }
        // After a reset with measurement disabled, firstLaunch becomes true, so the next enabled
        // handleAppLaunch records a fresh launch. With measurement enabled it stays false.
        firstLaunch = !enabled;
    }

    /**
     * Blocking read of conditional user properties through SnapshotTask. Calls from the analytics
     * worker thread or the main thread are refused with an empty list, since the call below waits
     * for the scheduler to fill the reference.
     */
    public final ArrayList<Bundle> getConditionalUserProperties(String appId, String origin, String propertyName) {
        if (getScheduler().isCurrentThread()) {
            getLogger().warning.log("Cannot get conditional user properties from analytics worker thread");
            return new ArrayList<>(0);
        }
        if (MainThreadChecker.isMainThread()) {
            getLogger().warning.log("Cannot get conditional user properties from main thread");
            return new ArrayList<>(0);
        }
        AtomicReference reference = new AtomicReference<>();
        appContext.getScheduler().runAndWait(reference, 5000L, "get conditional user properties",
                new SnapshotTask(this, reference, null, origin, propertyName));
        // A null result means the task did not set the reference within the 5000L limit passed to
        // runAndWait. That case gets an empty list and a warning.
        List list = (List) reference.get();
        if (list == null) {
            getLogger().warning.log("Timed out waiting for get conditional user properties", null);
            return new ArrayList<>();
        }
        return MetricsSource.convertBundles(list);
    }

    /**
     * Reports the first consent value that cannot be parsed, checking "ad_storage" before
     * "analytics_storage". Example: "ad_storage" set to "yes" is logged and "analytics_storage" is
     * not examined. The bundle is passed on to applyConsentInternal whether or not an invalid
     * value was found.
     */
    public final void setConsentFromBundle(Bundle bundle, int source, long timestamp) {
        if (FlagChecker.isEnabled() && appContext.features.isEnabled(Feature.CONSENT_SETTINGS)) {
            checkInitialized();
            // Find the first consent value that cannot be parsed, if any
            String invalidValue = bundle.getString("ad_storage");
            if (invalidValue == null || AdUnit.parseConsentValue(invalidValue) != null) {
                invalidValue = bundle.getString("analytics_storage");
                if (invalidValue == null || AdUnit.parseConsentValue(invalidValue) != null) {
                    invalidValue = null;
                }
            }
            if (invalidValue != null) {
                getLogger().verbose.log("Ignoring invalid consent setting", invalidValue);
                getLogger().verbose.log("Valid consent values are 'granted', 'denied'");
            }
            applyConsentInternal(AdUnit.fromBundle(bundle), source, timestamp);
        }
    }

    /**
     * Blocking read of user properties with the same thread guards as
     * getConditionalUserProperties. Results are keyed by attribute name, so a repeated name keeps
     * the last value put into the ArrayMap.
     */
    public final Map<String, Object> getUserProperties(String appId, String origin, String propertyName,
            boolean includeInternal) {
        if (getScheduler().isCurrentThread()) {
            getLogger().warning.log("Cannot get user properties from analytics worker thread");
            return Collections.emptyMap();
        }
        if (MainThreadChecker.isMainThread()) {
            getLogger().warning.log("Cannot get user properties from main thread");
            return Collections.emptyMap();
        }
        AtomicReference reference = new AtomicReference<>();
        appContext.getScheduler().runAndWait(reference, 5000L, "get user properties",
                new CacheUpdateTask(this, reference, null, origin, propertyName, includeInternal));
        List list = (List) reference.get();
        if (list == null) {
            getLogger().warning.log("Timed out waiting for handle get user properties, includeInternal",
                    includeInternal);
            return Collections.emptyMap();
        }
        ArrayMap<String, Object> properties = new ArrayMap<>(list.size());
        for (UserAttributeParcel attribute : (List<UserAttributeParcel>) list) {
            properties.put(attribute.name, attribute.getValue());
        }
        return properties;
    }

    /**
     * Works on a copy so the caller's bundle keeps its "app_id". A non-empty "app_id" is only
     * logged as severe, and the call continues after the key is removed.
     */
    public final void setConditionalUserProperty(Bundle bundle, long timestamp) {
        AppUtils.checkNotNull(bundle);
        Bundle copy = new Bundle(bundle);
        if (!TextUtils.isEmpty(copy.getString("app_id"))) {
            getLogger().severe.log("Package name should be null when calling setConditionalUserProperty");
        }
        copy.remove("app_id");
        validateConditionalUserProperty(copy, timestamp);
    }

    /**
     * Normalizes the expected keys with putDefault, requires a non-empty name and origin and a
     * non-null value, and stamps the creation time. Then the name, value, trigger timeout and time
     * to live are validated in that order. Any failure logs a warning and returns without
     * scheduling anything.
     */
    public final void validateConditionalUserProperty(Bundle bundle, long timestamp) {
        AppUtils.checkNotNull(bundle);
        AppUtils.putDefault(bundle, "app_id", String.class, null);
        AppUtils.putDefault(bundle, "origin", String.class, null);
        AppUtils.putDefault(bundle, "name", String.class, null);
        AppUtils.putDefault(bundle, "value", Object.class, null);
        AppUtils.putDefault(bundle, "trigger_event_name", String.class, null);
        Long zero = 0L;
        AppUtils.putDefault(bundle, "trigger_timeout", Long.class, zero);
        AppUtils.putDefault(bundle, "timed_out_event_name", String.class, null);
        AppUtils.putDefault(bundle, "timed_out_event_params", Bundle.class, null);
        AppUtils.putDefault(bundle, "triggered_event_name", String.class, null);
        AppUtils.putDefault(bundle, "triggered_event_params", Bundle.class, null);
        AppUtils.putDefault(bundle, "time_to_live", Long.class, zero);
        AppUtils.putDefault(bundle, "expired_event_name", String.class, null);
        AppUtils.putDefault(bundle, "expired_event_params", Bundle.class, null);
        AppUtils.checkNotEmpty(bundle.getString("name"));
        AppUtils.checkNotEmpty(bundle.getString("origin"));
        AppUtils.checkNotNull(bundle.get("value"));
        bundle.putLong("creation_timestamp", timestamp);
        String name = bundle.getString("name");
        Object value = bundle.get("value");
        // A non-zero code from the validator means rejection. The same convention applies to
        // checkValue below.
        if (getValidator().checkName(name) != 0) {
            getLogger().warning.log("Invalid conditional user property name",
                    getConditionalUserPropertyHelper().formatUserProperty(name));
            return;
        }
        if (getValidator().checkValue(name, value) != 0) {
            getLogger().warning.log("Invalid conditional user property value",
                    getConditionalUserPropertyHelper().formatUserProperty(name), value);
            return;
        }
        Object normalized = getValidator().normalizeValue(name, value);
        if (normalized == null) {
            getLogger().warning.log("Unable to normalize conditional user property value",
                    getConditionalUserPropertyHelper().formatUserProperty(name), value);
            return;
        }
        // The normalized value replaces the raw one before the bundle is scheduled.
        AppUtils.putValue(bundle, normalized);
        // The timeout is checked only when a trigger event name is present, and must lie in 1 to
        // 15552000000. Example: a timeout of 0 is rejected with a trigger name and passes without
        // one.
        long triggerTimeout = bundle.getLong("trigger_timeout");
        if (!TextUtils.isEmpty(bundle.getString("trigger_event_name"))
                && (triggerTimeout > 15552000000L || triggerTimeout < 1L)) {
            getLogger().warning.log("Invalid conditional user property timeout",
                    getConditionalUserPropertyHelper().formatUserProperty(name), triggerTimeout);
            return;
        }
        // Time to live is always checked against the same range. Because the default put above is
        // 0, a bundle without "time_to_live" is rejected here.
        long timeToLive = bundle.getLong("time_to_live");
        if (timeToLive <= 15552000000L && timeToLive >= 1L) {
            getScheduler().execute(new ConditionalTask(this, bundle));
            return;
        }
        getLogger().warning.log("Invalid conditional user property time to live",
                getConditionalUserPropertyHelper().formatUserProperty(name), timeToLive);
    }

    public final void dispatchEvent(String origin, String name, long timestamp, Bundle bundle, boolean intercept,
            boolean normalize, boolean validateName, String appId) {
        // Copies the outer bundle and one level of nested bundles, then defers the event to
        // DeferredEventTask on the scheduler.
        Bundle copy = new Bundle(bundle);
        // Copy nested bundles so later changes do not reach the caller's data
        for (String key : copy.keySet()) {
            Object value = copy.get(key);
            if (value instanceof Bundle) {
                copy.putBundle(key, new Bundle((Bundle) value));
                continue;
            }
            if (value instanceof Parcelable[]) {
                Parcelable[] parcelables = (Parcelable[]) value;
                for (int i = 0; i < parcelables.length; i++) {
                    if (parcelables[i] instanceof Bundle) {
                        parcelables[i] = new Bundle((Bundle) parcelables[i]);
                    }
                }
                continue;
            }
            if (value instanceof List) {
                List list = (List) value;
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    if (item instanceof Bundle) {
                        list.set(i, new Bundle((Bundle) item));
                    }
                }
            }
        }
        getScheduler().execute(
                new DeferredEventTask(this, origin, name, timestamp, copy, intercept, normalize, validateName, null));
    }

    /**
     * Builds a removal request with the name and the current time. Expired-event params are
     * attached only when an expired event name is given, and the request runs as a
     * ClearPropertyTask.
     */
    public final void clearConditionalUserProperty(String appId, String name, String expiredEventName,
            Bundle expiredEventParams) {
        long currentTimeMillis = System.currentTimeMillis();
        AppUtils.checkNotEmpty(name);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("creation_timestamp", currentTimeMillis);
        if (expiredEventName != null) {
            bundle.putString("expired_event_name", expiredEventName);
            bundle.putBundle("expired_event_params", expiredEventParams);
        }
        getScheduler().execute(new ClearPropertyTask(this, bundle));
    }

    public final void setUserProperty(String origin, String name, Object value) {
        // Passing true for fromApp makes the validator's checkName decide the name.
        setUserPropertyWithValidation(origin, name, value, true, System.currentTimeMillis());
    }

    /**
     * Sets a user property after mapping "allow_personalized_ads" onto "_npa". A non-empty string
     * "false", in any case, gives 1 and stores "true", and any other non-empty string gives 0 and
     * stores "false". Null clears "_npa" and stores "unset". An empty string or a non-string value
     * is kept under the original name. The attribute is then stored and an UploadTask is
     * submitted.
     */
    public final void setUserPropertyInternal(String origin, String name, Object value, long timestamp) {
        AppUtils.checkNotEmpty(origin);
        AppUtils.checkNotEmpty(name);
        ensureInitialized();
        checkInitialized();
        Object propertyValue;
        String propertyName;
        if ("allow_personalized_ads".equals(name)) {
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                String text = (String) value;
                Long nonPersonalized = "false".equals(text.toLowerCase(Locale.ENGLISH)) ? 1L : 0L;
                // The preference is written before the enabled checks, so handleAppLaunch can
                // replay the choice even if this call stops early.
                getPreferenceStore().nonPersonalizedAds.set(nonPersonalized.longValue() == 1L ? "true" : "false");
                propertyValue = nonPersonalized;
                propertyName = "_npa";
            } else if (value != null) {
                propertyName = name;
                propertyValue = value;
            } else {
                getPreferenceStore().nonPersonalizedAds.set("unset");
                propertyValue = value;
                propertyName = "_npa";
            }
        } else {
            propertyName = name;
            propertyValue = value;
        }
        if (!appContext.isEnabled()) {
            getLogger().notice.log("User property not set since app measurement is disabled");
            return;
        }
        // When collection is disabled the call returns here without a log entry, unlike the
        // disabled-measurement case above.
        if (!appContext.isCollectionEnabled()) {
            return;
        }
        UserAttributeParcel attribute = new UserAttributeParcel(propertyName, timestamp, propertyValue, origin);
        AppMeasurementImpl measurement = getMeasurementImpl();
        measurement.ensureInitialized();
        measurement.checkInitialized();
        BackingStore service = measurement.getService();
        Parcel parcel = Parcel.obtain();
        boolean stored = false;
        attribute.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();
        // A marshalled attribute over 131072 bytes skips local storage. The UploadTask is still
        // submitted, with stored set to false.
        if (data.length > 131072) {
            service.getLogger().critical.log("User property too long for local database. Sending directly to service");
        } else {
            stored = service.sendToService(1, data);
        }
        ConditionalUserProperty metadata = measurement.createRequest(true);
        measurement.submit(new UploadTask(measurement, stored, attribute, metadata));
    }

    public final void queueUserPropertyUpdate(String origin, String name, long timestamp, Object value) {
        // Only hands the update to the scheduler. The value has already been validated and
        // normalized by the caller.
        getScheduler().execute(new SetUserPropertyTask(this, origin, name, value, timestamp));
    }

    /**
     * Derives measurement-enabled from consent: true when both analytics and ads consent are
     * granted or consent is locked. Nothing happens unless this differs from the context's current
     * value. The context field is updated directly, and setMeasurementEnabled runs without
     * persisting unless the API stored false and consent would enable. Example: API false plus
     * full consent updates the field only.
     */
    public final void updateConsent(AdUnit settings) {
        ensureInitialized();
        boolean enabled;
        if (settings.hasAnalyticsConsent() && settings.hasAdsConsent() || getMeasurementImpl().isConsentLocked()) {
            enabled = true;
        } else {
            enabled = false;
        }
        if (enabled != this.appContext.isMeasurementEnabled()) {
            AppContext context = this.appContext;
            // The scheduler is initialized before the shared context field is written.
            context.getScheduler().ensureInitialized();
            context.measurementEnabled = enabled;
            PreferenceStore preferences = getPreferenceStore();
            Boolean enabledFromApi = null;
            if (FlagChecker.isEnabled() && preferences.appContext.features.isEnabled(Feature.CONSENT_SETTINGS)) {
                preferences.ensureInitialized();
                if (preferences.getPreferences().contains("measurement_enabled_from_api")) {
                    enabledFromApi = preferences.getPreferences().getBoolean("measurement_enabled_from_api", true);
                }
            }
            if (!enabled || enabledFromApi == null || enabledFromApi) {
                setMeasurementEnabled(enabled, false);
            }
        }
    }

    /**
     * Accepts a consent proposal only when its source outranks the current one. Unset values keep
     * the current setting. changed is computed against the old settings before the merge.
     * analyticsGranted is true when analytics moves from not granted to granted. Example: current
     * (ad true, analytics null) with incoming (ad null, analytics true) gives effective (true,
     * true) and analyticsGranted true.
     */
    public final void applyConsentInternal(AdUnit settings, int source, long timestamp) {
        AdUnit effective = settings;
        if (FlagChecker.isEnabled() && appContext.features.isEnabled(Feature.CONSENT_SETTINGS)) {
            checkInitialized();
            // A proposal with both values null could not change anything, so it is discarded
            // before the lock is taken.
            if (settings.adStorage == null && settings.analyticsStorage == null) {
                getLogger().verbose.log("Discarding empty consent settings");
                return;
            }
            boolean accepted;
            boolean changed;
            boolean analyticsGranted;
            synchronized (consentLock) {
                boolean higherPriority = AdUnit.isHigherPriority(source, consentSource);
                accepted = false;
                if (higherPriority) {
                    changed = settings.hasChangedFrom(this.consentSettings);
                    if (settings.hasAnalyticsConsent() && !this.consentSettings.hasAnalyticsConsent()) {
                        accepted = true;
                    }
                    AdUnit current = this.consentSettings;
                    Boolean adStorage = settings.adStorage;
                    Boolean analyticsStorage = settings.analyticsStorage;
                    // Unset values keep the current setting
                    effective = this.consentSettings = new AdUnit(
                            adStorage == null ? current.adStorage : adStorage,
                            analyticsStorage == null ? current.analyticsStorage : analyticsStorage);
                    this.consentSource = source;
                    // accepted first records the analytics transition. That value moves to
                    // analyticsGranted, and accepted is then reused to mean the proposal won.
                    analyticsGranted = accepted;
                    accepted = true;
                } else {
                    changed = false;
                    analyticsGranted = false;
                }
            }
            if (!accepted) {
                getLogger().debug.log("Ignoring lower-priority consent settings, proposed settings", effective);
                return;
            }
            // Each accepted proposal consumes one number, taken outside the lock, which travels
            // with its task. dropAll compares such numbers against lastConsentSequence.
            long sequence = consentSequence.getAndIncrement();
            // A changed proposal clears pendingAppInstanceId and is enqueued as a
            // ConsentChangeTask through ScheduledTaskRunner. An unchanged one goes through execute
            // as an AdLoadTask.
            if (changed) {
                pendingAppInstanceId.set(null);
                Scheduler scheduler = getScheduler();
                ConsentChangeTask task = new ConsentChangeTask(this, effective, timestamp, source, sequence,
                        analyticsGranted);
                scheduler.checkInitialized();
                AppUtils.checkNotNull(task);
                scheduler.enqueue(new ScheduledTaskRunner<>(scheduler, task, true, "Task exception on worker thread"));
                return;
            }
            getScheduler().execute(new AdLoadTask(this, effective, source, sequence, analyticsGranted));
        }
    }

    public final void logAppEvent(String origin, String name, Bundle bundle) {
        // Treated as trusted and interceptable, and stamped with the current time.
        logEventInternal(origin, name, bundle, true, true, System.currentTimeMillis());
    }

    /**
     * Runs the core pipeline directly on the calling thread with name validation off.
     * Normalization is on when no interceptor is set or the name is internal.
     */
    public final void logEventFromSdk(String origin, String name, long timestamp, Bundle bundle) {
        ensureInitialized();
        logEventCore(origin, name, timestamp, bundle, true,
                eventInterceptor == null || MetricsSource.isInternalEvent(name), false, null);
    }

    /**
     * Validates a user property name and value, then queues the update. An app call uses
     * checkName. Otherwise an invalid name gives 6, a failed reserved-name rule gives 15 and a
     * name over 24 characters gives 6. Errors go to reportError with the name truncated to 24 and
     * its original length. A null value queues a removal.
     */
    public final void setUserPropertyWithValidation(String origin, String name, Object value, boolean fromApp,
            long timestamp) {
        String propertyOrigin = origin == null ? "app" : origin;
        int error;
        if (fromApp) {
            error = getValidator().checkName(name);
        } else {
            MetricsSource validator = getValidator();
            if (validator.isValidName("user property", name)) {
                if (!validator.matchesRule("user property", UserPropertyNames.RESERVED, null, name)) {
                    error = 15;
                } else if (validator.isWithinLength("user property", 24, name)) {
                    error = 0;
                } else {
                    error = 6;
                }
            } else {
                error = 6;
            }
        }
        if (error != 0) {
            getValidator();
            String truncated = MetricsSource.truncate(name, 24, true);
            int length = name != null ? name.length() : 0;
            appContext.getMetricsSource().reportError(serviceListener, error, "_ev", truncated, length);
            return;
        }
        if (value != null) {
            int valueError = getValidator().checkValue(name, value);
            if (valueError != 0) {
                getValidator();
                String truncated = MetricsSource.truncate(name, 24, true);
                // Only string values report a length. Example: a rejected "abc" reports 3, and a
                // rejected Long reports 0.
                int length = !(value instanceof String) && !(value instanceof CharSequence)
                        ? 0 : String.valueOf(value).length();
                appContext.getMetricsSource().reportError(serviceListener, valueError, "_ev", truncated, length);
                return;
            }
            Object normalized = getValidator().normalizeValue(name, value);
            // If normalization yields null, nothing is queued and no error is reported.
            if (normalized != null) {
                queueUserPropertyUpdate(propertyOrigin, name, timestamp, normalized);
            }
            return;
        }
        queueUserPropertyUpdate(propertyOrigin, name, timestamp, null);
    }

    /**
     * Fills in origin "app" and an empty bundle when these are null. With SCREEN_REPORTING on, a
     * "screen_view" event goes to ScreenViewTracker instead of the regular dispatch. Every other
     * event goes to dispatchEvent.
     */
    public final void logEventInternal(String origin, String name, Bundle bundle, boolean trusted, boolean intercept,
            long timestamp) {
        String eventOrigin = origin == null ? "app" : origin;
        Bundle params;
        if (bundle == null) {
            params = new Bundle();
        } else {
            params = bundle;
        }
        if (appContext.features.isEnabled(Feature.SCREEN_REPORTING) && MetricsSource.isSame(name, "screen_view")) {
            ScreenViewTracker tracker = getScreenViewTracker();
            if (!tracker.appContext.features.isEnabled(Feature.SCREEN_REPORTING)) {
                tracker.getLogger().verbose.log("Manual screen reporting is disabled.");
            } else {
                String screenName;
                String screenClass;
                synchronized (tracker.lock) {
                    // Screen views are dropped while no activity is resumed.
                    if (!tracker.resumed) {
                        tracker.getLogger().verbose
                                .log("Cannot log screen view event when the app is in the background.");
                        return;
                    }
                    screenName = params.getString("screen_name");
                    // A null screen name is allowed. A present name must be 1 to 100 characters,
                    // so "" is rejected with length 0. The screen class below follows the same
                    // rule.
                    if (screenName != null && (screenName.length() <= 0 || screenName.length() > 100)) {
                        tracker.getLogger().verbose
                                .log("Invalid screen name length for screen view. Length", screenName.length());
                        return;
                    }
                    screenClass = params.getString("screen_class");
                    if (screenClass != null && (screenClass.length() <= 0 || screenClass.length() > 100)) {
                        tracker.getLogger().verbose
                                .log("Invalid screen class length for screen view. Length", screenClass.length());
                        return;
                    }
                    // Without an explicit class, the resumed activity's canonical name is
                    // shortened with simpleScreenName, or "Activity" is used when there is none.
                    if (screenClass == null) {
                        screenClass = tracker.resumedActivity != null
                                ? ScreenViewTracker.simpleScreenName(tracker.resumedActivity.getClass().getCanonicalName())
                                : "Activity";
                    }
                    // The duplicate check applies only to the first call after isReady is set, and
                    // isReady is cleared whether or not the parameters match.
                    if (tracker.isReady && tracker.currentScreen != null) {
                        tracker.isReady = false;
                        boolean sameClass = MetricsSource.isSame(tracker.currentScreen.className, screenClass);
                        boolean sameName = MetricsSource.isSame(tracker.currentScreen.name, screenName);
                        if (sameClass && sameName) {
                            tracker.getLogger().verbose
                                    .log("Ignoring call to log screen view event with duplicate parameters.");
                            return;
                        }
                    }
                }
                tracker.getLogger().notice.log("Logging screen view with name, class",
                        screenName == null ? "null" : screenName, screenClass == null ? "null" : screenClass);
                // The outgoing screen is the current one when it exists, and otherwise the earlier
                // previousScreen is kept.
                MessageType previous;
                if (tracker.currentScreen == null) {
                    previous = tracker.previousScreen;
                } else {
                    previous = tracker.currentScreen;
                }
                MessageType screen = new MessageType(screenName, screenClass, tracker.getValidator().generateId(), true,
                        timestamp);
                tracker.currentScreen = screen;
                tracker.previousScreen = previous;
                tracker.pendingScreen = screen;
                // Elapsed realtime is captured at call time, not when ScreenViewTask runs on the
                // scheduler.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                tracker.getScheduler().execute(new ScreenViewTask(tracker, params, screen, previous, elapsedRealtime));
            }
            return;
        }
        dispatchEvent(eventOrigin, name, timestamp, params, intercept,
                !intercept || this.eventInterceptor == null || MetricsSource.isInternalEvent(name), !trusted, null);
    }

    /**
     * The main event pipeline. It runs the enabled and safelist checks and a one-time Tag Manager
     * initialize. It maps gclid, merges default params and validates the public name. Then it
     * applies screen params and either passes the event to the interceptor or sanitizes it. After
     * rollout and session handling it converts nested bundles, stores and submits the event,
     * notifies listeners and updates the session timer.
     */
    public final void logEventCore(String origin, String name, long timestamp, Bundle params, boolean intercept,
            boolean normalize, boolean validateName, String appId) {
        AppUtils.checkNotEmpty(origin);
        AppUtils.checkNotNull(params);
        ensureInitialized();
        checkInitialized();
        if (!appContext.isEnabled()) {
            getLogger().info.log("Event not sent since app measurement is disabled");
            return;
        }
        List<String> safelist = getConnection().safelist;
        // A null safelist lets every event through. Otherwise any name not on the list is dropped.
        if (safelist != null && !safelist.contains(name)) {
            getLogger().info.log("Dropping non-safelisted event. event name, origin", name, origin);
            return;
        }
        if (!tagManagerInitialized) {
            tagManagerInitialized = true;
            try {
                // The context's class loader is used unless the default class loader is in use.
                Class<?> tagManagerClass = !appContext.usesDefaultClassLoader
                        ? Class.forName("com.google.android.gms.tagmanager.TagManagerService", true,
                        appContext.context.getClassLoader())
                        : Class.forName("com.google.android.gms.tagmanager.TagManagerService");
                try {
                    tagManagerClass.getDeclaredMethod("initialize", Context.class).invoke(null, appContext.context);
                } catch (Exception e) {
                    getLogger().severe.log("Failed to invoke Tag Manager's initialize() method", e);
                }
            } catch (ClassNotFoundException e) {
                getLogger().debug.log("Tag Manager is not found and thus will not be used");
            }
        }
        // A "_cmp" event carrying "gclid" copies it into the "_lgclid" user property before any
        // validation.
        if (appContext.features.isEnabled(Feature.GCLID) && "_cmp".equals(name) && params.containsKey("gclid")) {
            String gclid = params.getString("gclid");
            setUserPropertyInternal("auto", "_lgclid", gclid, System.currentTimeMillis());
        }
        // Default parameters are merged only into intercepted events whose names are not on the
        // excluded list.
        if (ParamFlags.isEnabled() && appContext.features.isEnabled(Feature.TAG_CLEAR) && intercept) {
            // Events outside the excluded list get the default parameters merged in
            boolean excluded = false;
            for (String eventName : MetricsSource.excludedEventNames) {
                if (eventName.equals(name)) {
                    excluded = true;
                    break;
                }
            }
            if (!excluded) {
                getValidator().mergeDefaultParams(params, getPreferenceStore().appSetId.get());
            }
        }
        // "_iap" is exempt. An invalid name keeps code 2, a failed reserved rule gives 13 and a
        // name over 40 characters keeps 2. Example: a valid 45-character name reports 2 with the
        // name truncated to 40.
        if (validateName && !"_iap".equals(name)) {
            MetricsSource metrics = appContext.getMetricsSource();
            boolean useExemptions = FeatureSupplier.isEnabled()
                    && appContext.features.isEnabled(Feature.EVENT_NAME_RULE);
            int error = 2;
            if (metrics.isValidName("event", name)) {
                if (useExemptions
                        ? !metrics.matchesRule("event", EventNames.RESERVED, EventNames.EXEMPT, name)
                        : !metrics.matchesRule("event", EventNames.RESERVED, null, name)) {
                    error = 13;
                } else if (metrics.isWithinLength("event", 40, name)) {
                    error = 0;
                }
            }
            if (error != 0) {
                getLogger().error.log("Invalid public event name. Event will not be logged (FE)",
                        getConditionalUserPropertyHelper().formatEventName(name));
                appContext.getMetricsSource();
                String truncated = MetricsSource.truncate(name, 40, true);
                int length = name != null ? name.length() : 0;
                appContext.getMetricsSource().reportError(serviceListener, error, "_ev", truncated, length);
                return;
            }
        }
        MessageType screen = getScreenViewTracker().getCurrentScreen(false);
        // A screen is marked manual only when the caller did not supply "_sc".
        if (screen != null && !params.containsKey("_sc")) {
            screen.manual = true;
        }
        ScreenViewTracker.putScreenParams(screen, params, intercept && validateName);
        boolean fromAm = "am".equals(origin);
        boolean internalEvent = MetricsSource.isInternalEvent(name);
        // An intercepted event stops here whether or not the interceptor throws. A
        // RuntimeException is logged and the event is not stored.
        if (intercept && this.eventInterceptor != null && !internalEvent && !fromAm) {
            getLogger().info.log("Passing event to registered event handler (FE)",
                    getConditionalUserPropertyHelper().formatEventName(name),
                    getConditionalUserPropertyHelper().formatParams(params));
            AppMeasurementDynamiteService.if__2 interceptor = (AppMeasurementDynamiteService.if__2) this.eventInterceptor;
            try {
                interceptor.do__6.logEvent(origin, name, params, timestamp);
            } catch (RuntimeException e) {
                interceptor.owner.do__6.getLogger().severe.log("Event interceptor threw exception", e);
            }
            return;
        }
        // Collection is checked after the interceptor, so the interceptor still receives events
        // while collection is disabled.
        if (!appContext.isCollectionEnabled()) {
            return;
        }
        // A second name check, which applies even when validateName is false. Its failure report
        // includes appId.
        int nameError = getValidator().checkEventName(name,
                FeatureSupplier.isEnabled() && appContext.features.isEnabled(Feature.EVENT_NAME_RULE));
        if (nameError != 0) {
            getLogger().error.log("Invalid event name. Event will not be logged (FE)",
                    getConditionalUserPropertyHelper().formatEventName(name));
            getValidator();
            String truncated = MetricsSource.truncate(name, 40, true);
            int length = name != null ? name.length() : 0;
            appContext.getMetricsSource().reportEventError(serviceListener, appId, nameError, "_ev", truncated, length);
            return;
        }
        // These keys are passed to sanitizeParams alongside the params.
        List<String> reservedKeys = Collections.unmodifiableList(Arrays.asList(new String[]{"_o", "_sn", "_sc", "_si"}));
        Bundle eventParams = getValidator().sanitizeParams(appId, name, params, reservedKeys, validateName);
        if (eventParams != null && eventParams.containsKey("_sc") && eventParams.containsKey("_si")) {
            eventParams.getString("_sn");
            eventParams.getString("_sc");
            Long.valueOf(eventParams.getLong("_si")).longValue();
        }
        // Engagement time is added to "_ae" only when a current screen exists and the measured
        // time is positive.
        if (appContext.features.isEnabled(Feature.ENGAGEMENT_TIME)
                && getScreenViewTracker().getCurrentScreen(false) != null && "_ae".equals(name)) {
            long engagementTime = getSessionTracker().sessionTimer.elapsed();
            if (engagementTime > 0L) {
                getValidator().addEngagementTime(eventParams, engagementTime);
            }
        }
        // A "_ssr" event from an origin other than "auto" is deduplicated by its trimmed "_ffr"
        // against the stored rollout id, with whitespace-only values treated as null. Example:
        // stored "a" and incoming " a " drops the event. A different value replaces the stored id.
        // "_ae" events get the stored rollout id attached.
        if (SessionFlags.isEnabled() && appContext.features.isEnabled(Feature.SESSION_ROLLOUT)) {
            if (!"auto".equals(origin) && "_ssr".equals(name)) {
                MetricsSource component = getValidator();
                String rollout = eventParams.getString("_ffr");
                String trimmed;
                if (Strings.isEmptyOrWhitespace(rollout)) {
                    trimmed = null;
                } else {
                    trimmed = rollout.trim();
                }
                boolean shouldLog;
                if (MetricsSource.isSame(trimmed, component.getPreferenceStore().rolloutId.get())) {
                    component.getLogger().info.log("Not logging duplicate session_start_with_rollout event");
                    shouldLog = false;
                } else {
                    component.getPreferenceStore().rolloutId.set(trimmed);
                    shouldLog = true;
                }
                if (!shouldLog) {
                    return;
                }
            } else if ("_ae".equals(name)) {
                String rollout = getValidator().getPreferenceStore().rolloutId.get();
                if (!TextUtils.isEmpty(rollout)) {
                    eventParams.putString("_ffr", rollout);
                }
            }
        }
        List<Bundle> events = new ArrayList<>();
        events.add(eventParams);
        getValidator().getRandom().nextLong();
        // An expired session needs a recorded pause, an expiry at this timestamp and sessions
        // enabled. The session id, number and engagement user properties are then cleared.
        if (getPreferenceStore().lastPauseTime.get() > 0L && getPreferenceStore().isSessionExpired(timestamp)
                && getPreferenceStore().sessionEnabled.get()) {
            getLogger().notice.log("Current session is expired, remove the session number, ID, and engagement time");
            setUserPropertyInternal("auto", "_sid", null, System.currentTimeMillis());
            setUserPropertyInternal("auto", "_sno", null, System.currentTimeMillis());
            setUserPropertyInternal("auto", "_se", null, System.currentTimeMillis());
        }
        // A long "extend_session" of exactly 1 starts or extends a session at the event's
        // timestamp.
        if (eventParams.getLong("extend_session", 0L) == 1L) {
            getLogger().notice
                    .log("EXTEND_SESSION param attached: initiate a new session or extend the current active session");
            appContext.getSessionTracker().sessionManager.extendSession(timestamp, true);
        }
        // Keys are sorted so conversion runs in a fixed order. A Bundle becomes a one-element
        // array, and a Parcelable[] or ArrayList is copied into a Bundle[], which throws
        // ArrayStoreException if an element is not a Bundle. Other values are left as they are.
        String[] keys = eventParams.keySet().toArray(new String[eventParams.size()]);
        Arrays.sort(keys);
        // Store nested bundles and bundle lists as parcelable arrays
        for (String key : keys) {
            getValidator();
            Object value = eventParams.get(key);
            Bundle[] bundles;
            if (value instanceof Bundle) {
                bundles = new Bundle[]{(Bundle) value};
            } else if (value instanceof Parcelable[]) {
                Parcelable[] parcelables = (Parcelable[]) value;
                bundles = Arrays.copyOf(parcelables, parcelables.length, Bundle[].class);
            } else if (value instanceof ArrayList) {
                ArrayList list = (ArrayList) value;
                bundles = (Bundle[]) list.toArray(new Bundle[list.size()]);
            } else {
                bundles = null;
            }
            if (bundles != null) {
                eventParams.putParcelableArray(key, bundles);
            }
        }
        // events holds a single bundle here, so the loop runs once under the event's own name.
        // Later entries would be named "_ep".
        for (int index = 0; index < events.size(); index++) {
            Bundle event = events.get(index);
            String eventName = index != 0 ? "_ep" : name;
            // The origin is written into the params under "_o" before normalization and storage.
            event.putString("_o", origin);
            if (normalize) {
                event = getValidator().normalizeBundle(event);
            }
            EventRecord parcelEvent = new EventRecord(eventName, new ExtraBundle(event), origin, timestamp);
            AppMeasurementImpl measurement = getMeasurementImpl();
            AppUtils.checkNotNull(parcelEvent);
            measurement.ensureInitialized();
            measurement.checkInitialized();
            BackingStore service = measurement.getService();
            Parcel parcel = Parcel.obtain();
            parcelEvent.writeToParcel(parcel, 0);
            byte[] data = parcel.marshall();
            parcel.recycle();
            boolean stored;
            // Events use the same 131072-byte limit as user properties. An oversized event is not
            // stored locally, but its EventTask is still submitted.
            if (data.length > 131072) {
                service.getLogger().critical.log("Event is too long for local database. Sending event directly to service");
                stored = false;
            } else {
                stored = service.sendToService(0, data);
            }
            ConditionalUserProperty metadata = measurement.createRequest(true);
            measurement.submit(new EventTask(measurement, true, stored, parcelEvent, metadata, appId));
            // Listeners are skipped for origin "am", and each one receives its own copy of the
            // stored bundle.
            if (!fromAm) {
                for (EventCallback listener : eventListeners) {
                    listener.onEvent(origin, name, new Bundle(event), timestamp);
                }
            }
        }
        // Storing an "_ae" event while a screen is current updates the session timer with the
        // current elapsed realtime.
        if (getScreenViewTracker().getCurrentScreen(false) != null && "_ae".equals(name)) {
            SessionTracker tracker = getSessionTracker();
            tracker.sessionTimer.updateSession(true, true, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public final boolean isInitializationBlocked() {
        return false;
    }
}
