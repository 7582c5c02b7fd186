package app.measurement.internal;

import android.app.Activity;
import app.tasks.dynamic.ObjectWrapper;

/** Reports an activity stop to the analytics service. */
public final class ActivityStopTask extends AnalyticsHolder.ActivityCallbackBase {

  public final AnalyticsHolder.LifecycleOwner outer;
  public final Activity activity;

  public ActivityStopTask(AnalyticsHolder.LifecycleOwner analyticsHolder, Activity activity) {
    analyticsHolder.holder.super(true);
    this.outer = analyticsHolder;
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.outer.holder.analytics.onActivityStopped(new ObjectWrapper<>(this.activity), elapsedTimestamp);
  }
}
