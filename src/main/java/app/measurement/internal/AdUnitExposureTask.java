package app.measurement.internal;

public final class AdUnitExposureTask extends AnalyticsHolder.ActivityCallbackBase {
    public final AnalyticsHolder service;
    public final String adUnitId;

    public AdUnitExposureTask(AnalyticsHolder holder, String str) {
        holder.super(true);
        this.service = holder;
        this.adUnitId = str;
    }

    @Override
    public final void run() {
        this.service.measurementService.beginAdUnitExposure(this.adUnitId, this.timestamp);
    }
}
