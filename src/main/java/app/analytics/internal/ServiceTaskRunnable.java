/*
 * Deferred task that hands a captured EventRecord and action string to the controller's
 * uploadController. checkStorageVersion is always called before buildAndLogEvent.
 */
package app.analytics.internal;

public final class ServiceTaskRunnable implements Runnable {
    public final AdController service;
    public final EventRecord target;
    public final String action;

    public ServiceTaskRunnable(AdController adController, EventRecord eventRecord, String str) {
        this.service = adController;
        this.target = eventRecord;
        this.action = str;
    }

    @Override
    public final void run() {
        AdController adController = this.service;
        adController.uploadController.checkStorageVersion();
        adController.uploadController.buildAndLogEvent(this.target, this.action);
    }
}
