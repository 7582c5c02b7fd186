/*
 * Runnable that, when run, readies the owner's AppMeasurementImpl and then submits a
 * CacheWriteTask built from its stored reference, strings and flag. The fields are captured at
 * construction and passed on unchanged, with a request object made at run time.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class CacheUpdateTask
  implements Runnable
{
  public final EventDispatcher owner;
  public final AtomicReference ref;
  public final String appId;
  public final String key;
  public final String value;
  public final boolean flag;

  public CacheUpdateTask(EventDispatcher paramAppMeasurement, AtomicReference paramAtomicReference, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    owner = paramAppMeasurement;
    ref = paramAtomicReference;
    appId = paramString1;
    key = paramString2;
    value = paramString3;
    flag = paramBoolean;
  }

  @Override
  public final void run()
  {
    // Fields are copied into locals before any call, so the submitted task gets exactly the values
    // fixed at construction.
    AppMeasurementImpl localAppMeasurementImpl = owner.getBundleHelper();
    AtomicReference localAtomicReference = ref;
    String str1 = appId;
    String str2 = key;
    String str3 = value;
    boolean bool = flag;
    // ensureInitialized runs before checkInitialized, so the check happens only after
    // initialization has been attempted; createRequest and submit follow on that state.
    localAppMeasurementImpl.ensureInitialized();
    localAppMeasurementImpl.checkInitialized();
    // The request is built here at run time with false, not at construction, and travels with the
    // write task.
    ConditionalUserProperty localEventContext = localAppMeasurementImpl.createRequest(false);
    localAppMeasurementImpl.submit(new CacheWriteTask(localAppMeasurementImpl, localAtomicReference, str1, str2, str3, bool, localEventContext));
  }
}
