package app.measurement.internal;

public final class MaxUserPropertiesTask extends AnalyticsHolder.ActivityCallbackBase {
    public final String appId;
    public final BundleReceiver callback;
    public final AnalyticsHolder outer;


    public MaxUserPropertiesTask(AnalyticsHolder toCopy, String str, BundleReceiver receiver) {
        toCopy.super(true);
        this.outer = toCopy;
        this.appId = str;
        this.callback = receiver;
    }

    @Override // app.measurement.internal.AnalyticsHolder.ActivityCallbackBase
    public final void run() {
        this.outer.service.getMaxUserProperties(this.appId, this.callback);
    }

    @Override // app.measurement.internal.AnalyticsHolder.ActivityCallbackBase
    public final void onFailure() {
        this.callback.send(null);
    }
}
