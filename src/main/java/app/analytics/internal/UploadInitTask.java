/*
 * Brings an upload controller into its running state. It starts the app service, then builds and
 * initializes each upload component in turn and stores it on the controller, and wires the
 * controller's config cache into the app config. Finally it marks the controller initialized,
 * opens its database, seeds the last upload time if unset, and schedules an upload.
 */
package app.analytics.internal;

import app.embedded.play.services.common.util.CurrentTimeClock;

/**
 * Starts the uploader.
 */
public final class UploadInitTask implements Runnable {
    public final UploadController host;
    public final UploadRequest request;

    public UploadInitTask(UploadController host, UploadRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void run() {
        final UploadController $this = host;
        $this.appComponent.getAppService().start();
        {
            UploadStep step = new UploadStep($this);
            step.initialize();
            $this.databaseHelper = step;
        }
        $this.appComponent.config.systemPropertyReader = $this.configCache;
        {
            AdvertisingIdProvider impl = new AdvertisingIdProvider($this);
            impl.initialize();
            $this.serviceBridge = impl;
        }
        {
            StorageStep d = new StorageStep($this);
            d.initialize();
            $this.metricsStore = d;
        }
        {
            NeverEnabledFlag clock = new NeverEnabledFlag($this);
            clock.initialize();
            $this.clock = clock;
        }
        {
            CounterStep scheduler = new CounterStep($this);
            scheduler.initialize();
            $this.uploadScheduler = scheduler;
        }
        {
            FlushTarget receiver = new FlushTarget($this);
            $this.networkReceiver = receiver;
        }
        // A mismatch between these two counters is only logged; initialization carries on
        // regardless.
        if ($this.pendingUploadCount != $this.pendingRetries) {
            $this.appComponent.getAppLogger().warnLogger.log(
                    "Not all upload components initialized",
                    $this.pendingUploadCount,
                    $this.pendingRetries);
        }
        $this.initialized = true;
        $this.appComponent.getAppService().start();
        $this.getDatabase().open();
        // A stored value of 0 is treated as unset, so the current wall-clock time is written once;
        // later runs keep whatever value is already there.
        if ($this.appComponent.getStorage().lastUploadTime.getValue() == 0L) {
            final LongPreference time = $this.appComponent.getStorage().lastUploadTime;
            CurrentTimeClock clock = $this.appComponent.clock;
            if (clock == null) {
                throw null;
            }
            time.setValue(System.currentTimeMillis());
        }
        // Scheduling comes last, after the database is open and the timestamp exists.
        $this.scheduleUpload();
    }
}
