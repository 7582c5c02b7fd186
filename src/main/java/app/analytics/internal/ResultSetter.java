/*
 * Looks up the test string flag for the connection's app id and publishes it into a shared
 * AtomicReference, then wakes one thread waiting on that reference's monitor.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultSetter implements Runnable {
    public final EventDispatcher owner;
    public final AtomicReference result;

    public ResultSetter(EventDispatcher eventDispatcher, AtomicReference atomicReference) {
        this.owner = eventDispatcher;
        this.result = atomicReference;
    }

    @Override
    public final void run() {
        // Holding the reference's monitor is required for notify, and the finally block wakes a
        // waiter even if the lookup throws.
        synchronized (this.result) {
            try {
                AtomicReference result = this.result;
                AppMetadataConfig eventStore = this.owner.owner.config;
                Connection listener = this.owner.getConnection();
                listener.checkInitialized();
                String appId = listener.appId;
                if (eventStore == null) {
                    throw null;
                }
                MetadataKey<String> flag = MetadataKeys.TEST_STRING_FLAG;
                // Without an app id, the flag's converted value of null is stored instead of a
                // per-app value.
                result.set(appId == null ? (String) flag.convert(null)
                        : (String) flag.convert(eventStore.systemPropertyReader.transform(appId, flag.key)));
            } finally {
                this.result.notify();
            }
        }
    }
}
