/*
 * Answers the measurement service's binder calls against the UploadController, running each one on
 * its scheduler's thread. One-way calls are wrapped in task objects or lambdas and passed to post.
 * Calls that return a value go through call, which waits up to ten seconds and returns a per-call
 * fallback on timeout or any exception. Property lists are then filtered by withoutInternal unless
 * the caller asks for internal entries.
 */
package app.analytics.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The measurement service's binder: each call runs on the worker thread against the
 * UploadController; a call made on the worker thread itself runs at once.
 */
public final class AdController extends MeasurementServiceStub {
    /**
     * The scheduler, database and logger used by every call are all reached through this
     * controller.
     */
    public final UploadController uploadController;
    public final String callingPackage;

    public AdController(UploadController uploadController, String callingPackage) {
        this.uploadController = uploadController;
        this.callingPackage = callingPackage;
    }

    /**
     * A call already on the worker thread runs inline; otherwise it is queued and the binder call
     * returns without waiting for it.
     */
    private void post(Runnable task) {
        Scheduler scheduler = uploadController.getAppService();
        if (scheduler.isCurrentThread()) {
            task.run();
        } else {
            scheduler.execute(task);
        }
    }

    /**
     * The unchecked cast relies on each caller's fallback type matching what its callable returns;
     * because of erasure, a mismatch would only surface as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private <T> T call(Callable<?> task, T fallback) {
        Scheduler scheduler = uploadController.getAppService();
        try {
            // This must run inline: on the worker thread, queuing the future and then blocking on
            // it would wait on itself until the timeout.
            if (scheduler.isCurrentThread()) {
                return (T) task.call();
            }
            FutureTask<?> future = new FutureTask<>(task);
            scheduler.execute(future);
            // Timeout, interruption and task exceptions all end in the catch below. A query slower
            // than 10 s returns its fallback, although the task is not cancelled and may still
            // finish later on the worker.
            return (T) future.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            uploadController.appComponent.getAppLogger().errorLogger.log("Failed to answer the service call", e);
            return fallback;
        }
    }

    /**
     * A null list passes through unchanged. Every element must be a UserAttributeParcel or a
     * ConditionalProperty, since any other type fails the cast below.
     */
    private static <T> List<T> withoutInternal(List<T> properties, boolean includeInternal) {
        if (includeInternal || properties == null) {
            return properties;
        }
        List<T> result = new ArrayList<>();
        for (T property : properties) {
            // A ConditionalProperty is filtered by the name of its inner value, not by a name of
            // its own.
            String name = property instanceof UserAttributeParcel ? ((UserAttributeParcel) property).name
                    : ((ConditionalProperty) property).value.name;
            if (!MetricsSource.isInternalEvent(name)) {
                result.add(property);
            }
        }
        return result;
    }

    @Override
    public final void registerListener(EventRecord event, ConditionalUserProperty appInfo) {
        // Both tasks go through post in this order, so they are queued, or run inline, in this
        // order.
        post(new AdShowTask(this, appInfo));
        post(new ServiceTaskRunnable(this, event, appInfo.name));
    }

    @Override
    public final void unregisterListener(EventRecord event, String appId, String origin) {
        post(new ServiceTaskRunnable(this, event, appId));
    }

    @Override
    public final void setUserPropertyValue(UserAttributeParcel property, ConditionalUserProperty appInfo) {
        post(new AdShowTask(this, appInfo));
        post(() -> uploadController.getDatabase().setUserProperty(appInfo.name, property));
    }

    @Override
    public final void resetData(ConditionalUserProperty appInfo) {
        post(new ActionRunnable(this, appInfo));
    }

    @Override
    public final void resetAppInstanceId(ConditionalUserProperty appInfo) {
        post(new AdShowTask(this, appInfo));
    }

    @Override
    public final void beginSession(ConditionalUserProperty appInfo) {
        post(new ServiceListenerTask(this, appInfo));
    }

    @Override
    public final void endSession(ConditionalUserProperty appInfo) {
        post(new AdShowTask(this, appInfo));
    }

    @Override
    public final void setDefaultEventParameters(Bundle params, ConditionalUserProperty appInfo) {
        post(() -> uploadController.getDatabase().defaultParams.put(appInfo.name, params));
    }

    @Override
    public final void logEventAtTime(long screenId, String screenName, String screenClass, String appId) {
        post(() -> uploadController.appComponent.getAppLogger().verboseLogger.log("Current screen of app", appId, screenName, screenClass));
    }

    @Override
    public final void setConditionalProperty(ConditionalProperty property, ConditionalUserProperty appInfo) {
        post(new DispatchTask(this, appInfo, property));
    }

    /**
     * A new ConditionalProperty built from the argument is posted in its place.
     */
    @Override
    public final void clearConditionalProperty(ConditionalProperty property) {
        post(new ResultDispatchTask(this, new ConditionalProperty(property)));
    }

    @Override
    public final String getAppInstanceId(ConditionalUserProperty appInfo) {
        // The storage version check runs first on the worker, then the app info is looked up or
        // created; on failure or timeout the caller gets null.
        return call(() -> {
            uploadController.checkStorageVersion();
            return uploadController.getOrCreateAppInfo(appInfo).getAppInstanceId();
        }, null);
    }

    @Override
    public final List<UserAttributeParcel> fetchUserProperties(ConditionalUserProperty appInfo, boolean includeInternal) {
        // The fallback here is null, which withoutInternal passes through, so a failure returns
        // null rather than the empty list the other queries give.
        return withoutInternal(call(new ResultCallable(this, appInfo), null), includeInternal);
    }

    @Override
    public final List<UserAttributeParcel> queryEvents(String origin, String name, boolean includeInternal, ConditionalUserProperty appInfo) {
        return withoutInternal(call(new ServiceQueryTask(this, appInfo, origin, name), Collections.emptyList()), includeInternal);
    }

    @Override
    public final List<UserAttributeParcel> queryUserProperties(String appId, String origin, String name, boolean includeInternal) {
        return withoutInternal(call(() -> {
            uploadController.checkStorageVersion();
            return uploadController.getDatabase().queryEvents(appId, origin, name);
        }, Collections.emptyList()), includeInternal);
    }

    @Override
    public final List<ConditionalProperty> getUserProperties(String origin, String name, ConditionalUserProperty appInfo) {
        // appInfo.name is passed as the app id for the lookup.
        return call(new ConfigFetchCallable(this, appInfo.name, origin, name), Collections.emptyList());
    }

    @Override
    public final List<ConditionalProperty> getConditionalProperties(String appId, String origin, String name) {
        return call(new QueryCallable(this, appId, origin, name), Collections.emptyList());
    }

    @Override
    public final byte[] getRawPayload(EventRecord event, String appId) {
        return call(new RequestCallable(this, event, appId), null);
    }
}
