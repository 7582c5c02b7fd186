/*
 * Keeps measurement settings in one SharedPreferences file and gives each stored key a typed
 * preference field (long, boolean, string or bundle) with its default. onInitialize opens the
 * file, records whether it had been opened before and builds the health monitor. getPreferences
 * runs ensureInitialized and checkInitialized before returning prefs, and each getter and setter
 * below goes through it. Writes use apply, so they are queued and not committed synchronously.
 */
package app.analytics.internal;

import android.content.SharedPreferences;
import android.util.Pair;

public final class PreferenceStore extends AppComponent {
    public static final Pair<String, Long> EMPTY_PAIR = new Pair<>("", 0L);
    public String lastRequestId;
    public final LongPreference lastUploadTime = new LongPreference(this, "last_upload", 0L);
    public final LongPreference lastUploadAttemptTime = new LongPreference(this, "last_upload_attempt", 0L);
    public boolean hasBeenOpened;
    public final LongPreference backoffTime = new LongPreference(this, "backoff", 0L);
    public final LongPreference lastDeleteStaleTime = new LongPreference(this, "last_delete_stale", 0L);
    public final LongPreference timeBeforeStart = new LongPreference(this, "time_before_start", 10000L);
    public final LongPreference sessionTimeout = new LongPreference(this, "session_timeout", 1800000L);
    public final BooleanPreference startNewSession2 = new BooleanPreference(this, "start_new_session", true);
    public long lastSessionTime;
    public final LongPreference lastPauseTime = new LongPreference(this, "last_pause_time", 0L);
    public boolean pendingFlag;
    public final PrefStringProperty nonPersonalizedAds = new PrefStringProperty(this, "non_personalized_ads");
    public final BooleanPreference allowRemoteDynamite = new BooleanPreference(this, "allow_remote_dynamite", false);
    public final LongPreference midnightOffset = new LongPreference(this, "midnight_offset", 0L);
    public final LongPreference firstOpenTime = new LongPreference(this, "first_open_time", 0L);
    public final LongPreference appInstallTime = new LongPreference(this, "app_install_time", 0L);
    public final PrefStringProperty appInstanceId = new PrefStringProperty(this, "app_instance_id");
    public BooleanPreference appBackgrounded = new BooleanPreference(this, "app_backgrounded", false);
    public BooleanPreference deepLinkRetrievalComplete = new BooleanPreference(this, "deep_link_retrieval_complete", false);
    public LongPreference deepLinkRetrievalAttempts = new LongPreference(this, "deep_link_retrieval_attempts", 0L);
    public final PrefStringProperty firebaseFeatureRollouts = new PrefStringProperty(this, "firebase_feature_rollouts");
    public final PrefStringProperty deferredAttributionCache = new PrefStringProperty(this, "deferred_attribution_cache");
    public final LongPreference deferredAttributionCacheTimestamp = new LongPreference(this, "deferred_attribution_cache_timestamp", 0L);
    public final BundlePreference defaultEventParameters = new BundlePreference(this, "default_event_parameters");
    /** Some of them again, under the names EventDispatcher gives them. */
    public final PrefStringProperty rolloutId = firebaseFeatureRollouts;
    public final PrefStringProperty lastDeepLink = deferredAttributionCache;
    public final LongPreference lastEventTime = deferredAttributionCacheTimestamp;
    public final BundlePreference appSetId = defaultEventParameters;
    public final BooleanPreference sessionEnabled = startNewSession2;
    public SharedPreferences prefs;
    public HealthMonitorPreference healthMonitor;

    public PreferenceStore(AppContext appContext) {
        super(appContext);
    }

    @Override
    public final boolean isDisabled() {
        return true;
    }

    @Override
    public final void onInitialize() {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = this.appContext.context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        // hasBeenOpened keeps the value from before this run. It is false on the very first run,
        // after which the flag is stored as true, so later initializations read true.
        this.hasBeenOpened = this.prefs.getBoolean("has_been_opened", false);
        if (!this.hasBeenOpened) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putBoolean("has_been_opened", true);
            edit.apply();
        }
        // A negative configured sample period is clamped to 0.
        this.healthMonitor = new HealthMonitorPreference(this, "health_monitor", Math.max(0L, MetadataKeys.HEALTH_MONITOR_SAMPLE_PERIOD.convert(null).longValue()), null);
    }

    public final void setMeasurementEnabled(Boolean bool) {
        ensureInitialized();
        SharedPreferences.Editor edit = getPreferences().edit();
        // A null argument removes the key, so getMeasurementEnabled then returns null rather than
        // a default.
        if (bool != null) {
            edit.putBoolean("measurement_enabled", bool.booleanValue());
        } else {
            edit.remove("measurement_enabled");
        }
        edit.apply();
    }

    public final boolean isSessionExpired(long currentTime) {
        // Expiry needs strictly more than sessionTimeout since the last pause. Take a timeout of
        // 1800000 and a pause at 1000000: at 2800000, 1000000 > 1000000 is false, so the session
        // is not expired; at 2800001 it is expired.
        return (currentTime - sessionTimeout.get()) > lastPauseTime.get();
    }

    public final void setDeferredAnalyticsCollection(boolean enabled) {
        ensureInitialized();
        getAppLogger().delegate.log("App measurement setting deferred collection", Boolean.valueOf(enabled));
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean("deferred_analytics_collection", enabled);
        edit.apply();
    }

    public final SharedPreferences getPreferences() {
        ensureInitialized();
        checkInitialized();
        return this.prefs;
    }

    public final Boolean getMeasurementEnabled() {
        ensureInitialized();
        // The contains check separates "never set", which returns null, from a stored value, so
        // the default of true here is never returned.
        if (getPreferences().contains("measurement_enabled")) {
            return Boolean.valueOf(getPreferences().getBoolean("measurement_enabled", true));
        }
        return null;
    }

    public final AdUnit getConsentSettings() {
        ensureInitialized();
        // With no stored "consent_settings", "G1" is parsed instead.
        return AdUnit.parse(getPreferences().getString("consent_settings", "G1"));
    }
}
