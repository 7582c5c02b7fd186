package app.analytics.internal;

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
        // Whoever waits on resultRef must hold this same monitor to be woken by notify().
        synchronized (this.resultRef) {
            try {
                AtomicReference atomicReference = this.resultRef;
                ConfigStore config = this.owner.measurement.metadataConfig;
                MeasurementService service = this.owner.getService();
                service.waitForResult();
                String key = service.key;
                if (config == null) {
                    throw null;
                }
                atomicReference.set(config.getBoolean(key, ConfigFlags.lookupFlag));
            } finally {
                // notify() wakes only one waiting thread.
                this.resultRef.notify();
            }
        }
    }
}
