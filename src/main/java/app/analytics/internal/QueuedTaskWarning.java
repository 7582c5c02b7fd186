/*
 * Timer whose timeout, as driven by SessionTimer2, logs a warning through the measurement service
 * that tasks have stayed queued for a long time.
 */
package app.analytics.internal;

/**
 * Warning timer for queued analytics tasks.
 */
public final class QueuedTaskWarning extends SessionTimer2 {
  public final AppMeasurementImpl service;

  public QueuedTaskWarning(AppMeasurementImpl service, AppComponentHost host) {
    super(host);
    this.service = service;
  }

  @Override
  public final void onTimeout() {
    service.getAppLogger().warnLogger.log("Tasks have been queued for a long time");
  }
}
