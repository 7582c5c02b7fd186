/*
 * Sends a user property through the bound measurement service, then calls finishUpload. With
 * clearData set, null is sent in place of the attribute.
 */
package app.analytics.internal;

public final class UploadTask implements Runnable {
    public final AppMeasurementImpl owner;
    public final boolean clearData;
    public final UserAttributeParcel data;
    public final ConditionalUserProperty callback;


    public UploadTask(AppMeasurementImpl owner, boolean clearData, UserAttributeParcel data, ConditionalUserProperty callback) {
        this.owner = owner;
        this.clearData = clearData;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
            AppMeasurementImpl appMeasurementInt = owner;
            IMeasurementService iInterface = appMeasurementInt.service;
            // With no bound service, an error is logged and the property is dropped. finishUpload
            // is not called, and nothing retries here.
            if (iInterface == null) {
                owner.getAppLogger().errorLogger.log("Discarding data. Failed to set user property");
            } else {
                owner.sendUserProperty(iInterface, clearData ? null : data, callback);
                owner.finishUpload();
            }
    }
}
