/*
 * Runnable that drops the AppMeasurementImpl's current service reference and then calls connect on
 * it.
 */
package app.analytics.internal;

public final class SessionResetTask
  implements Runnable
{
  public final ServiceHolder holder;

  public SessionResetTask(ServiceHolder paramAppMeasurementService)
  {
    holder = paramAppMeasurementService;
  }

  @Override
  public final void run()
  {
    AppMeasurementImpl localAppMeasurementImpl = holder.impl;
    // The service is cleared first, so connect() runs with no service set.
    localAppMeasurementImpl.service = null;
    localAppMeasurementImpl.connect();
  }
}
