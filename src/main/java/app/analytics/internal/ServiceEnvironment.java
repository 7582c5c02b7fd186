/*
 * Component delegate that exposes the services of the shared AppContext. Each getter returns the
 * component held by that context, and the flush and ensureInitialized methods forward to the
 * context's app service. The getters from getSessionTracker to getConditionalUserPropertyHelper
 * call the earlier getters, so each pair returns the same object.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import support.checks.AppUtils;

public class ServiceEnvironment extends ComponentDelegate implements AppComponentHost {
    public ServiceEnvironment(AppContext context) {
        super(context);
        // Java requires the super call first, so the super constructor receives the context before
        // this null check runs.
        AppUtils.checkNotNull(context);
    }

    public void onUnsupported() {
        // Not supported here: always fails after the state check
        this.context.checkState();
        throw null;
    }

    @Override
    public void flush() {
        // Holds no state of its own; flushing is delegated entirely to the shared app service.
        this.context.getAppService().flush();
    }

    public BackingStore getBackingStore() {
        return this.context.getBackingStore();
    }

    @Override
    public void ensureInitialized() {
        // Initialization means starting the shared app service, so every delegate on the same
        // context starts the same service.
        this.context.getAppService().start();
    }

    public ScreenViewTracker getAdapter() {
        return this.context.getScreenViewTracker();
    }

    public Connection getConnection() {
        AppContext context = this.context;
        // The connection field is passed to AppContext.requireConnection before being returned,
        // and that check runs on every call.
        AppContext.requireConnection(context.connection);
        return context.connection;
    }

    public SessionTracker getController() {
        return this.context.getSessionTracker();
    }

    public EventDispatcher getDataSource() {
        return this.context.getEventDispatcher();
    }

    public EventRouter getStorage2() {
        return this.context.getEventRouter();
    }

    public AppMeasurementImpl getBundleHelper() {
        return this.context.getAppMeasurement();
    }

    public AdVisibilityTracker getVisibilityTracker() {
        return this.context.getVisibilityTracker();
    }

    public SessionTracker getSessionTracker() {
        return getController();
    }

    public ScreenViewTracker getScreenViewTracker() {
        return getAdapter();
    }

    public EventDispatcher getMeasurementManager() {
        return getDataSource();
    }

    public AppMeasurementImpl getMeasurementImpl() {
        return getBundleHelper();
    }

    public EventRouter getConditionalUserPropertyHelper() {
        return getStorage2();
    }
}
