/*
 * Runnable that, for a ConditionalUserProperty, checks the upload controller's storage version,
 * starts its app service and confirms it is initialized. It then validates the property's name and
 * gets or creates app info for the property.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public final class AdShowTask implements Runnable {
    public final AdController controller;
    public final ConditionalUserProperty property;

    public AdShowTask(AdController adController, ConditionalUserProperty conditionalUserProperty) {
        this.controller = adController;
        this.property = conditionalUserProperty;
    }

    @Override
    public final void run() {
        this.controller.uploadController.checkStorageVersion();
        UploadController uploadController = this.controller.uploadController;
        ConditionalUserProperty conditionalUserProperty = this.property;
        uploadController.getAppService().start();
        uploadController.checkInitialized();
        // The name is validated only after the service has started and initialization is
        // confirmed, and before it is used to look up app info.
        AppUtils.validate(conditionalUserProperty.name);
        uploadController.getOrCreateAppInfo(conditionalUserProperty);
    }
}
