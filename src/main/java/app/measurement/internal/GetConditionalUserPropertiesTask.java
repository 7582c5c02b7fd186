/*
 * Queued lifecycle callback that asks the owner's service for conditional user properties, passing
 * callback along with the two strings.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbz;

import android.os.RemoteException;

public final class GetConditionalUserPropertiesTask extends ActivityLifecycle.ActivityCallbackBase{
  public final ActivityLifecycle owner;
  public final String name;
  public final String origin;
  public final zzbz callback;

  public GetConditionalUserPropertiesTask(ActivityLifecycle self, String type, String tag,
      zzbz callback) {
    self.super(true);
    this.owner = self;
    // type is stored as name and tag as origin, and execute passes them in that order.
    this.name = type;
    this.origin = tag;
    this.callback = callback;
  }

  @Override
  public final void execute() throws RemoteException {
    owner.service.getConditionalUserProperties(this.name, this.origin, this.callback);
  }

  @Override
  public final void cancel() {
    // Cancelling still calls the callback once, with null.
    this.callback.zze(null);
  }
}
