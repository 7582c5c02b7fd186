package app.measurement.internal;

import android.app.Activity;

import app.tasks.dynamic.ObjectWrapper;

public final class SetScreenTask extends AnalyticsHolder.ActivityCallbackBase {
    public final Activity activity;
    public final String screenClass;
    public final String screenName;
    public final AnalyticsHolder outer;

    public SetScreenTask(AnalyticsHolder toCopy, Activity activity2, String str, String str2) {
        toCopy.super(true);
        this.outer = toCopy;
        this.activity = activity2;
        this.screenName = str;
        this.screenClass = str2;
    }

    @Override // app.measurement.internal.AnalyticsHolder.ActivityCallbackBase
    public final void run() {
        ActivityEventSink sink = this.outer.service;
        Activity activity2 = this.activity;
        sink.setCurrentScreen(new ObjectWrapper<>(activity2), this.screenName, this.screenClass, timestamp);
    }

}
