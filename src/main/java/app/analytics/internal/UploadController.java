/*
 * The service side holds one UploadController per process, made lazily by getInstance. The
 * constructor builds the config cache and event store at once and queues UploadInitTask to create
 * the remaining parts on the worker thread; methods that reach those parts go through getDatabase
 * or checkStorageVersion, which throw until creation is done. Events handed in by buildAndLogEvent
 * go into the event store, and scheduleUpload runs uploadEvents only when callbacks are waiting,
 * which logs and runs them while the events stay stored.
 */
package app.analytics.internal;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The measurement service's side: it keeps each app's record, user properties, conditional
 * properties and logged events, as the service calls hand them in. One per process; its parts are
 * made on the worker thread (UploadInitTask).
 */
public final class UploadController {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile UploadController instance;

    public final AppContext appComponent;
    public final ConfigCache configCache;
    public final EventStore eventStore;
    public UploadStep databaseHelper;
    public AdvertisingIdProvider serviceBridge;
    public StorageStep metricsStore;
    public NeverEnabledFlag clock;
    public CounterStep uploadScheduler;
    public FlushTarget networkReceiver;
    public int pendingUploadCount;
    public int pendingRetries;
    public boolean initialized;
    /** Tasks that wait for the next upload. */
    public ArrayList<Runnable> stopCallbacks;

    /**
     * The first check skips the lock once the instance exists; the second, under the lock, stops
     * two threads that both saw null from each making one.
     */
    public static UploadController getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadController.class) {
                if (instance == null) {
                    instance = new UploadController(new UploadRequest(context));
                }
            }
        }
        return instance;
    }

    public UploadController(UploadRequest request) {
        appComponent = AppContext.getInstance(request.context, null, null);
        configCache = new ConfigCache(this);
        configCache.initialize();
        eventStore = new EventStore(this);
        eventStore.initialize();
        // Parts such as databaseHelper stay null until this task runs, so early calls to
        // getDatabase throw.
        appComponent.getAppService().execute(new UploadInitTask(this, request));
    }

    /**
     * Throws for a part not yet created as well as for one created but not yet initialized, naming
     * its class in the second case.
     */
    public static void requireInitialized(AbstractInitializer component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    public final Scheduler getAppService() {
        return appComponent.getAppService();
    }

    public final void ensureInitialized() {
        appComponent.getAppService().start();
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    /** Worker thread, and made. */
    public final void checkStorageVersion() {
        ensureInitialized();
        checkInitialized();
    }

    public final EventStore getEventStore() {
        return eventStore;
    }

    public final ConfigCache getConfigCache() {
        return configCache;
    }

    public final UploadStep getDatabase() {
        requireInitialized(databaseHelper);
        return databaseHelper;
    }

    /** The app's record; a first call makes it, with a new app instance id. */
    public final ConfigStore getOrCreateAppInfo(ConditionalUserProperty appInfo) {
        // Records are keyed by appInfo.name, so a second call with the same name returns the
        // stored record.
        ConfigStore app = getDatabase().getAppInfo(appInfo.name);
        if (app == null) {
            app = new ConfigStore(appComponent, appInfo.name);
            // A random UUID with its hyphens removed gives a 32-character hex instance id.
            app.setAppInstanceId(UUID.randomUUID().toString().replace("-", ""));
            getDatabase().putAppInfo(app);
        }
        // These fields are overwritten on every call, so the latest app info always wins over the
        // stored values.
        app.setGmpAppId(appInfo.origin);
        app.setAppVersion(appInfo.value);
        app.setEnabled(appInfo.active);
        return app;
    }

    /** The identity the service knows for an app, or null for an unknown one. */
    public final ConditionalUserProperty buildAppInfo(String appId) {
        ConfigStore app = getDatabase().getAppInfo(appId);
        if (app == null) {
            appComponent.getAppLogger().warnLogger.log("No app data available; dropping", appId);
            return null;
        }
        // The fields the store does not keep are filled with fixed defaults.
        return new ConditionalUserProperty(appId, app.getGmpAppId(), app.getAppVersion(), 0L, null, 0L, 0L,
                null, app.isEnabled(), false, null, 0L, 0L, 0, true, false, false, null, null, 0L, null, "", "");
    }

    /** The first launch of an app is logged as its first open ("_f"). */
    public final void handleAppLaunch(ConditionalUserProperty appInfo) {
        ConfigStore app = getOrCreateAppInfo(appInfo);
        // A first-open time of 0 means the app has not launched before; setting it first stops a
        // second launch logging "_f" again.
        if (app.getFirstOpenTime() == 0L) {
            long now = System.currentTimeMillis();
            app.setFirstOpenTime(now);
            buildAndLogEvent(new EventRecord("_f", new ExtraBundle(new Bundle()), "auto", now), app.getPackageName());
        }
    }

    public final void buildAndLogEvent(EventRecord event, String appId) {
        ConfigStore app = getDatabase().getAppInfo(appId);
        // Events for an unknown app or one whose record is disabled are dropped before they reach
        // the store or the count.
        if (app == null || !app.isEnabled()) {
            appComponent.getAppLogger().verboseLogger.log("Event not logged for unknown or disabled app", appId);
            return;
        }
        eventStore.add(appId, event);
        app.setEventCount(app.getEventCount() + 1);
        scheduleUpload();
    }

    /** A reset gives the app a new instance id and drops its user properties and events. */
    public final void resetAnalyticsData(ConditionalUserProperty appInfo) {
        ConfigStore app = getOrCreateAppInfo(appInfo);
        app.setAppInstanceId(UUID.randomUUID().toString().replace("-", ""));
        // The count restarts at 0 along with the new id, and the app's user properties and stored
        // events are cleared.
        app.setEventCount(0L);
        getDatabase().removeUserProperties(appInfo.name);
        eventStore.remove(appInfo.name);
    }

    public final void setConditionalProperty(ConditionalProperty property, ConditionalUserProperty appInfo) {
        getOrCreateAppInfo(appInfo);
        ConditionalProperty copy = new ConditionalProperty(property);
        // The stored copy carries the app id in its name field, which is how UploadStep finds it
        // again.
        copy.name = appInfo.name;
        getDatabase().putConditionalProperty(copy);
    }

    public final void clearConditionalProperty(ConditionalProperty property, ConditionalUserProperty appInfo) {
        // Matched by app id and the property's own name; a pair not stored removes nothing.
        getDatabase().removeConditionalProperty(appInfo.name, property.value.name);
    }

    public final void onConfigFetched(String appId, int status, Throwable error, byte[] response, Map<String, List<String>> headers) {
        checkStorageVersion();
        // Any of a thrown error, a status other than 200 or a null body counts as a failure, and
        // only the failure is logged.
        if (error != null || status != 200 || response == null) {
            appComponent.getAppLogger().warnLogger.log("Fetching config failed. code, error", status, error);
            return;
        }
        appComponent.getAppLogger().verboseLogger.log("Fetched config, bytes", response.length);
    }

    /** Events are kept until an upload takes them; this copy has no upload server. */
    public final void scheduleUpload() {
        checkStorageVersion();
        // With no callbacks waiting, nothing happens and events stay in the store.
        if (stopCallbacks != null && !stopCallbacks.isEmpty()) {
            uploadEvents();
        }
    }

    public final void uploadEvents() {
        checkStorageVersion();
        appComponent.getAppLogger().verboseLogger.log("No upload server set; events kept", eventStore.size());
        if (stopCallbacks != null) {
            // Callbacks are copied and the list cleared before any of them runs, so one that
            // registers again waits for the next upload instead of running in this loop or
            // changing the list during iteration.
            List<Runnable> callbacks = new ArrayList<>(stopCallbacks);
            stopCallbacks.clear();
            for (Runnable callback : callbacks) {
                callback.run();
            }
        }
    }
}
