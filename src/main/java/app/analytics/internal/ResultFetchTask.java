/*
 * Looks up a double flag for the current connection's app id, stores it in a shared
 * AtomicReference, and wakes one thread waiting on that reference.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultFetchTask implements Runnable {
    public final EventDispatcher owner;
    public final AtomicReference resultRef;


    public ResultFetchTask(EventDispatcher dispatcher, AtomicReference atomicReference) {
        this.owner = dispatcher;
        this.resultRef = atomicReference;
    }

    @Override
    public final void run() {
            // The waiter must wait on this same reference's monitor. Because notify sits in
            // finally, the waiter wakes even if the lookup throws, and the reference then keeps
            // its earlier value.
            synchronized (resultRef) {
                try {
                    AtomicReference arg0R = resultRef;
                    EventDispatcher dispatcher = owner;
                    AppMetadataConfig r = dispatcher.owner.config;
                    Connection p = dispatcher.getConnection();
                    p.checkInitialized();
                    arg0R.set(r.getDouble(p.appId, MetadataKeys.TEST_DOUBLE_FLAG));
                }
                finally {
                    resultRef.notify();
                }
            }
    }
}
