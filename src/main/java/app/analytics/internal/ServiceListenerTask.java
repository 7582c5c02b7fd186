/*
 * When run, has the controller's upload controller check its storage version and then reset
 * analytics data for the given property, in that order.
 */
package app.analytics.internal;

public final class ServiceListenerTask implements Runnable {
    public final AdController controller;
    public final ConditionalUserProperty event;

    public ServiceListenerTask(AdController adController, ConditionalUserProperty conditionalUserProperty) {
        this.controller = adController;
        this.event = conditionalUserProperty;
    }

    @Override
    public final void run() {
        AdController adController = this.controller;
        adController.uploadController.checkStorageVersion();
        adController.uploadController.resetAnalyticsData(this.event);
    }
}
