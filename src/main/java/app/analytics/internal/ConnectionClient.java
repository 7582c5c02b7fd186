/*
 * Service client typed to IMeasurementService that fixes two of the base class's constructor
 * arguments and passes the rest through.
 */
package app.analytics.internal;

import android.content.Context;
import android.os.Looper;

import app.account.aidl.GmsServiceClient;

public final class ConnectionClient
  extends GmsServiceClient<IMeasurementService>
{
  public ConnectionClient(Context paramContext, Looper paramLooper, GmsServiceClient.ConnectionCallbacks paramConnectionCallbacks, GmsServiceClient.ResultCallback paramResultCallback)
  {
    // The integer 93 and a final null are fixed for every instance; context, looper and both
    // callbacks come from the caller.
    super(paramContext, paramLooper, 93, paramConnectionCallbacks, paramResultCallback, null);
  }
}
