/*
 * Task that asks the lifecycle's service for the GMP app id and delivers the result to the given
 * callback.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbz;

import android.os.RemoteException;

public final class GmpAppIdTask extends ActivityLifecycle.ActivityCallbackBase {

  public final ActivityLifecycle outer;
  public final zzbz callback;

  public GmpAppIdTask(ActivityLifecycle lifecycle, zzbz callback) {
    lifecycle.super(true);
    this.outer = lifecycle;
    this.callback = callback;
  }

  @Override
  public final void execute() throws RemoteException {
    this.outer.service.getGmpAppId(this.callback);
  }

  @Override
  public final void cancel() {
    // On cancel, the callback is given null through zze, so it is still answered.
    this.callback.zze(null);
  }

}
