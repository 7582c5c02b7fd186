/*
 * Runnable that, when run, readies the owner's AppMeasurementImpl and submits an AppendTask built
 * from its stored reference and strings plus a request made at run time. It follows the same steps
 * as CacheUpdateTask but carries no flag.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class SnapshotTask
  implements Runnable
{
  public final EventDispatcher owner;
  public final AtomicReference ref;
  public final String appId;
  public final String key;
  public final String value;

  public SnapshotTask(EventDispatcher paramAppMeasurement, AtomicReference paramAtomicReference, String paramString1, String paramString2, String paramString3)
  {
    owner = paramAppMeasurement;
    ref = paramAtomicReference;
    appId = paramString1;
    key = paramString2;
    value = paramString3;
  }

  @Override
  public final void run()
  {
    // Fields are copied to locals before the calls, so the appended task sees the values fixed at
    // construction.
    AppMeasurementImpl localAppMeasurementImpl = owner.getBundleHelper();
    AtomicReference localAtomicReference = ref;
    String str1 = appId;
    String str2 = key;
    String str3 = value;
    // Initialization is attempted, then checked, before a request is created and the task is
    // submitted.
    localAppMeasurementImpl.ensureInitialized();
    localAppMeasurementImpl.checkInitialized();
    // The request is built with false at run time and handed to the append task together with the
    // reference and the strings.
    ConditionalUserProperty localEventContext = localAppMeasurementImpl.createRequest(false);
    localAppMeasurementImpl.submit(new AppendTask(localAppMeasurementImpl, localAtomicReference, str1, str2, str3, localEventContext));
  }
}
