/*
 * A Runnable that fills a shared AtomicReference with a boolean config flag looked up for the
 * dispatcher's app id, then wakes one thread waiting on that reference. It holds the reference's
 * monitor throughout, and notify sits in finally, so a waiter is woken even when the lookup
 * throws.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {
    public final EventDispatcher owner;
    public final AtomicReference resultRef;

    public ResultWaiter(EventDispatcher eventDispatcher, AtomicReference atomicReference) {
        this.owner = eventDispatcher;
        this.resultRef = atomicReference;
    }

    @Override
    public final void run() {
        synchronized (this.resultRef) {
            try {
                AtomicReference atomicReference = this.resultRef;
                AppMetadataConfig config = this.owner.owner.config;
                Connection service = this.owner.getConnection();
                service.checkInitialized();
                String key = service.appId;
                if (config == null) {
                    // A missing config throws NullPointerException, and the finally block still
                    // notifies.
                    throw null;
                }
                atomicReference.set(config.getBoolean(key, MetadataKeys.TEST_BOOLEAN_FLAG));
            } finally {
                this.resultRef.notify();
            }
        }
    }
}
