package app.analytics.internal;

import android.content.ComponentName;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The client of the measurement service: tasks run once the service is bound, and wait in a queue
 * (at most 1000) until then. The connection is dropped after a while without calls.
 */
public final class AppMeasurementImpl extends InitializableComponent {
    public final ServiceHolder holder;
    public volatile IMeasurementService service;
    /** True once the service in this app is bound in place of the one in Play services. */
    public volatile Boolean fallbackEnabled;
    public final List<Runnable> pending = new ArrayList<>();
    public final SessionTimer2 idleTimer;
    public final QueuedTaskWarning queuedWarning;

    public AppMeasurementImpl(AppContext owner) {
        super(owner);
        holder = new ServiceHolder(this);
        queuedWarning = new QueuedTaskWarning(this, this);
        idleTimer = new SessionTimer2(this) {
            @Override
            public void onTimeout() {
                disconnect();
            }
        };
    }

    @Override
    public final boolean isInitializationBlocked() {
        return false;
    }

    public final boolean isConnected() {
        ensureInitialized();
        checkInitialized();
        return service != null;
    }

    /** Records waiting for the service. */
    public final BackingStore getService() {
        return getBackingStore();
    }

    /** The local service applies the consent settings itself. */
    public final boolean isConsentLocked() {
        return true;
    }

    public final void connect() {
        ensureInitialized();
        checkInitialized();
        if (!isConnected()) {
            fallbackEnabled = Boolean.TRUE;
            holder.bind();
        }
    }

    public final void disconnect() {
        ensureInitialized();
        checkInitialized();
        holder.unbind();
        service = null;
    }

    /** Runs the task now when bound; else queues it and binds. */
    public final void submit(Runnable task) {
        ensureInitialized();
        if (isConnected()) {
            task.run();
        } else if (pending.size() >= 1000) {
            getAppLogger().errorLogger.log("Discarding data. Max runnable queue size reached");
        } else {
            pending.add(task);
            queuedWarning.schedule(60000L);
            connect();
        }
    }

    /** Runs the queued tasks, now that the service is bound. */
    public final void scheduleCallbacks() {
        ensureInitialized();
        getAppLogger().verboseLogger.log("Processing queued up service tasks", pending.size());
        for (Runnable task : new ArrayList<>(pending)) {
            try {
                task.run();
            } catch (RuntimeException e) {
                getAppLogger().errorLogger.log("Task exception while flushing queue", e);
            }
        }
        pending.clear();
        queuedWarning.cancel();
    }

    /** Each call to the service moves the disconnect on idle further. */
    public final void finishUpload() {
        ensureInitialized();
        idleTimer.schedule(60000L);
    }

    /** The service went away: drops it and binds again. */
    public static void handleServiceConnected(AppMeasurementImpl impl, ComponentName name) {
        impl.ensureInitialized();
        if (impl.service != null) {
            impl.service = null;
            impl.getAppLogger().verboseLogger.log("Disconnected from device MeasurementService", name);
            impl.connect();
        }
    }

    /** This app's identity as the service reads it; with the health sample when asked. */
    public final ConditionalUserProperty createRequest(boolean withHealthSample) {
        return getConnection().createRequest(withHealthSample ? getAppLogger().getStoredSessionInfo() : null);
    }

    /** Asks the service for the app instance id; the answer goes to ref, which is notified. */
    public final void getAppInstanceId(AtomicReference<String> ref) {
        ensureInitialized();
        checkInitialized();
        ConditionalUserProperty appInfo = createRequest(false);
        submit(() -> {
            synchronized (ref) {
                try {
                    if (service == null) {
                        getAppLogger().errorLogger.log("Failed to get app instance id");
                        return;
                    }
                    ref.set(service.getAppInstanceId(appInfo));
                    String id = ref.get();
                    if (id != null) {
                        getDataSource().pendingAppInstanceId.set(id);
                        getStorage().appInstanceId.setValue(id);
                    }
                    finishUpload();
                } catch (RuntimeException e) {
                    getAppLogger().errorLogger.log("Failed to get app instance id", e);
                } finally {
                    ref.notify();
                }
            }
        });
    }

    /**
     * Sends what waits in the local store, then record (an event, a user property or a conditional
     * property) when it was not stored.
     */
    public final void sendUserProperty(IMeasurementService service, Parcelable record, ConditionalUserProperty appInfo) {
        ensureInitialized();
        checkInitialized();
        List<Parcelable> records = getBackingStore().takeAll();
        if (record != null) {
            records.add(record);
        }
        for (Parcelable item : records) {
            try {
                if (item instanceof EventRecord) {
                    service.registerListener((EventRecord) item, appInfo);
                } else if (item instanceof UserAttributeParcel) {
                    service.setUserPropertyValue((UserAttributeParcel) item, appInfo);
                } else if (item instanceof ConditionalProperty) {
                    service.setConditionalProperty((ConditionalProperty) item, appInfo);
                } else {
                    getAppLogger().errorLogger.log("Discarding data. Unrecognized parcel type.");
                }
            } catch (RuntimeException e) {
                getAppLogger().errorLogger.log("Failed to send data to the service", e);
            }
        }
    }
}
