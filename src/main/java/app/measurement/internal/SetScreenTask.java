/*
 * Task that sends an activity's screen name and screen class to the enclosing ActivityLifecycle's
 * service, wrapping the activity with ObjectWrapper.wrap first.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzcc;

import android.os.RemoteException;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class SetScreenTask extends ActivityLifecycle.ActivityCallbackBase {
    public final Activity activity;
    public final String screenClass;
    public final String screenName;
    public final ActivityLifecycle outer;

    public SetScreenTask(ActivityLifecycle toCopy, Activity activity2, String str, String str2) {
        // toCopy becomes the enclosing instance of the inner ActivityCallbackBase and is also kept
        // as outer for execute.
        toCopy.super(true);
        this.outer = toCopy;
        this.activity = activity2;
        this.screenName = str;
        this.screenClass = str2;
    }

    @Override // app.measurement.internal.ActivityLifecycle.ActivityCallbackBase
    public final void execute() throws RemoteException {
        zzcc sink = this.outer.service;
        Activity activity2 = this.activity;
        // timestamp is not declared in this class; it resolves to an inherited or enclosing member
        // and is read when execute runs.
        sink.setCurrentScreen(ObjectWrapper.wrap(activity2), this.screenName, this.screenClass, timestamp);
    }

}
