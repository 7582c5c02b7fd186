package app.measurement.internal;

public final class GmpAppIdTask extends AnalyticsHolder.ActivityCallbackBase {

  public final AnalyticsHolder outer;
  public final GmpAppIdCallback callback;

  public GmpAppIdTask(AnalyticsHolder analyticsHolder, GmpAppIdCallback callback) {
    analyticsHolder.super(true);
    this.outer = analyticsHolder;
    this.callback = callback;
  }

  @Override
  public final void run() {
    this.outer.analytics.getGmpAppId(this.callback);
  }

  @Override
  public final void cancel() {
    this.callback.onResult(null);
  }

}
