/*
 * Exposes one AppContext's clock, context, scheduler, connectivity checker, storage, logger and
 * other services through the AppComponentHost interface and plain getters. Every method reads from
 * or delegates to the same owner, so the delegate holds no state of its own.
 */
package app.analytics.internal;

import android.content.Context;

import app.embedded.play.services.common.util.Clock;

import support.checks.AppUtils;

public class ComponentDelegate
  implements AppComponentHost
{
  public final AppContext owner;
  /** The owner again, under the names the copy's files give it. */
  public final AppContext appContext;
  public final AppContext context;

  public ComponentDelegate(AppContext paramAppMeasurement)
  {
    // A null owner is rejected here, before any field is set, so all three fields hold the same
    // non-null reference.
    AppUtils.checkNotNull(paramAppMeasurement);
    owner = paramAppMeasurement;
    appContext = owner;
    context = owner;
  }

  public void flush()
  {
    owner.getAppService().flush();
  }

  public void start()
  {
    owner.getAppService().start();
  }

  /**
   * Does the same as start(): both call start() on the owner's scheduler.
   */
  public void ensureInitialized()
  {
    owner.getAppService().start();
  }

  @Override
  public Clock getEventRegistry()
  {
    return owner.clock;
  }

  @Override
  public Context getContext()
  {
    return owner.context;
  }

  @Override
  public Scheduler getAppService()
  {
    return owner.getAppService();
  }

  @Override
  public MainThreadChecker getConnectivity()
  {
    return owner.connectivity;
  }

  public PreferenceStore getStorage()
  {
    return owner.getStorage();
  }

  @Override
  public AppLogger getAppLogger()
  {
    return owner.getAppLogger();
  }

  public RetryPolicy getRetryPolicy()
  {
    return owner.getRetryPolicy();
  }

  public FallbackHandler getFallback()
  {
    return owner.getFallbackHandler();
  }

  public MetricsSource getMetrics()
  {
    return owner.getMetricsSource();
  }

  /**
   * Several getters are aliases: getLogger matches getAppLogger, getScheduler matches
   * getAppService, getPreferenceStore matches getStorage, and getValidator matches getMetrics.
   */
  public AppLogger getLogger()
  {
    return owner.getAppLogger();
  }

  public Scheduler getScheduler()
  {
    return owner.getAppService();
  }

  public PreferenceStore getPreferenceStore()
  {
    return owner.getStorage();
  }

  public MetricsSource getValidator()
  {
    return owner.getMetricsSource();
  }
}
