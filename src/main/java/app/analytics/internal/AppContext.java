/*
 * Builds the single analytics container for the process and wires its components together.
 * getInstance uses double-checked locking on a volatile field, so the constructor runs once, and
 * then queues start on the scheduler. The constructor creates the components in a fixed order,
 * initializes most of them, and logs a warning when initCount and initCounter differ. start
 * registers the activity lifecycle callbacks and records the app launch unless the manifest
 * deactivates collection. isEnabled and isCollectionEnabled decide whether measurement may run.
 */
package app.analytics.internal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.atomic.AtomicInteger;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;
import app.embedded.play.services.common.util.CurrentTimeClock;
import app.measurement.internal.EventParcel;

/**
 * The analytics copy's container: one per process, holding the settings, the worker thread, the
 * logger and every component. The components are made and initialized here; the app launch is
 * then recorded on the worker thread.
 */
public final class AppContext {
    /**
     * volatile lets threads that read the field outside the lock in getInstance see a fully
     * published instance.
     */
    private static volatile AppContext instance;

    public final Context context;
    public final CurrentTimeClock clock = CurrentTimeClock.INSTANCE;
    public final MainThreadChecker connectivity = new MainThreadChecker();
    public final MeasurementConfig initConfig;
    public final boolean debuggable;
    public final String tagOverride;
    public final String googleAppId;
    public final boolean usesDefaultClassLoader;
    /** Measurement as the consent settings allow it. */
    public boolean measurementEnabled = true;
    /**
     * Compared with initCounter once the constructor has built everything.
     */
    public int initCount;
    public final AtomicInteger initCounter = new AtomicInteger();

    public final AppMetadataConfig config;
    /** The settings again, under the names the copy's files give them. */
    public final AppMetadataConfig features;
    public final AppMetadataConfig flags;
    public final PreferenceStore storage;
    public final Scheduler scheduler;
    public final AppLogger logger;
    public final MetricsSource metrics;
    public final Connection connection;
    public final BackingStore backingStore;
    public final EventRouter eventRouter;
    public final ScreenViewTracker screenViewTracker;
    public final SessionTracker sessionTracker;
    public final AdVisibilityTracker visibilityTracker;
    public final EventDispatcher eventDispatcher;
    public final AppMeasurementImpl appMeasurement;
    public final ServiceManager serviceManager;
    public final RetryPolicy retryPolicy;
    public final FallbackHandler fallbackHandler;

    /**
     * initParams and timestamp matter only on the first call; later calls return the existing
     * instance and ignore all arguments.
     */
    public static AppContext getInstance(Context context, EventParcel initParams, Long timestamp) {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext(new MeasurementConfig(context, initParams, timestamp));
                    // start runs later on the scheduler's thread, not inside this lock.
                    instance.scheduler.execute(instance::start);
                }
            }
        }
        return instance;
    }

    public AppContext(MeasurementConfig initConfig) {
        this.initConfig = initConfig;
        context = initConfig.appContext;
        // Tests the manifest's debuggable bit; for example, flags with FLAG_DEBUGGABLE set give
        // true.
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        googleAppId = initConfig.appId;
        tagOverride = initConfig.appInstanceId;
        usesDefaultClassLoader = initConfig.enabled;
        // features and flags alias config, so all three names refer to one object.
        config = new AppMetadataConfig(this);
        features = config;
        flags = config;
        storage = new PreferenceStore(this);
        // Fields are assigned in this order, so a component whose constructor or initialize reads
        // a field assigned further down finds null; keep dependencies above their users.
        storage.initializeStrict();
        scheduler = new Scheduler(this);
        scheduler.initialize();
        logger = new AppLogger(this);
        logger.initialize();
        metrics = new MetricsSource(this);
        metrics.initialize();
        connection = new Connection(this);
        connection.initialize();
        backingStore = new BackingStore(this);
        backingStore.initialize();
        eventRouter = new EventRouter(this);
        // EventRouter, AdVisibilityTracker, ServiceManager, RetryPolicy and FallbackHandler get no
        // initialize call here.
        screenViewTracker = new ScreenViewTracker(this);
        screenViewTracker.initialize();
        sessionTracker = new SessionTracker(this);
        sessionTracker.initialize();
        visibilityTracker = new AdVisibilityTracker(this);
        eventDispatcher = new EventDispatcher(this);
        eventDispatcher.initialize();
        appMeasurement = new AppMeasurementImpl(this);
        appMeasurement.initialize();
        serviceManager = new ServiceManager(this);
        retryPolicy = new RetryPolicy(this);
        fallbackHandler = new FallbackHandler(this);
        // This only logs a warning; construction goes on even when the counters disagree.
        if (initCount != initCounter.get()) {
            logger.warnLogger.log("Not all components initialized", initCount, initCounter.get());
        }
    }

    /** Runs on the worker thread once everything is made. */
    private void start() {
        logger.infoLogger.log("App measurement initialized, version", 79000L);
        // With collection deactivated, no lifecycle callbacks are registered and no launch is
        // recorded.
        if (config.isCollectionDeactivated()) {
            logger.infoLogger.log("Collection deactivated in the manifest");
            return;
        }
        // Callbacks can only be registered on an Application. With any other context type the
        // launch is still recorded, but no screen or session tracking comes from activity events.
        if (context.getApplicationContext() instanceof Application) {
            // The callbacks are stored on the dispatcher before registration, which keeps a
            // reference to the registered instance.
            eventDispatcher.lifecycleCallbacks = new ActivityCallbacks(eventDispatcher);
            ((Application) context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(eventDispatcher.lifecycleCallbacks);
        }
        eventDispatcher.handleAppLaunch();
    }

    /**
     * Throws when a component is missing or not yet initialized; the message names its class.
     */
    public static void requireConnection(InitializableComponent component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    /** Called where only the service side may go. */
    public final void checkState() {
        throw new IllegalStateException("Unexpected call on client side");
    }

    /** Measurement is on unless turned off by consent, the manifest, the app or its init params. */
    public final boolean isEnabled() {
        scheduler.start();
        if (config.isCollectionDeactivated() || !measurementEnabled) {
            return false;
        }
        // Precedence, highest first: manifest deactivation or measurementEnabled false; the stored
        // setting; the manifest metadata flag; the init params default. When every source is null
        // the result is enabled. For example, a null stored value with metadata false gives false
        // even if the init default is true.
        Boolean enabled = storage.getMeasurementEnabled();
        if (enabled == null) {
            enabled = config.readMetadataBoolean("firebase_analytics_collection_enabled");
        }
        if (enabled == null) {
            enabled = initConfig.dataCollectionDefault;
        }
        return enabled == null || enabled;
    }

    public final boolean isMeasurementEnabled() {
        return measurementEnabled;
    }

    /**
     * Collection needs the network permissions and the measurement service that the manifest
     * registers (AnalyticsService).
     */
    public final boolean isCollectionEnabled() {
        scheduler.start();
        PackageManager packageManager = context.getPackageManager();
        try {
            // With flags 0, getServiceInfo throws NameNotFoundException when the service is not
            // declared or is disabled; only whether it throws matters here.
            packageManager.getServiceInfo(new ComponentName(context, AnalyticsService.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logger.errorLogger.log("AnalyticsService not registered/enabled");
            return false;
        }
        // Only INTERNET is checked; the result is true only when that permission is granted to
        // this package.
        return packageManager.checkPermission("android.permission.INTERNET", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * getAppLogger and getLogger return the same logger.
     */
    public final AppLogger getAppLogger() {
        return logger;
    }

    public final AppLogger getLogger() {
        return logger;
    }

    /**
     * getScheduler and getAppService return the same scheduler.
     */
    public final Scheduler getScheduler() {
        return scheduler;
    }

    public final Scheduler getAppService() {
        return scheduler;
    }

    public final PreferenceStore getStorage() {
        return storage;
    }

    public final MetricsSource getMetricsSource() {
        return metrics;
    }

    public final RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public final FallbackHandler getFallbackHandler() {
        return fallbackHandler;
    }

    public final ScreenViewTracker getScreenViewTracker() {
        return screenViewTracker;
    }

    public final SessionTracker getSessionTracker() {
        return sessionTracker;
    }

    public final EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public final AppMeasurementImpl getAppMeasurement() {
        return appMeasurement;
    }

    public final BackingStore getBackingStore() {
        return backingStore;
    }

    public final EventRouter getEventRouter() {
        return eventRouter;
    }

    public final AdVisibilityTracker getVisibilityTracker() {
        return visibilityTracker;
    }
}
