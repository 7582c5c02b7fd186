/*
 * Reports any uncaught exception of the thread it is installed on through the error gate. The
 * stored name is the message and the throwable is the argument.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
  public final Scheduler owner;
  public final String threadName;

  public UncaughtExceptionLogger(Scheduler owner, String context) {
    this.owner = owner;
    AppUtils.checkNotNull(context);
    threadName = context;
  }

  @Override
  public final synchronized void uncaughtException(Thread t, Throwable e) {
    owner.getAppLogger().errorLogger.logWithArg(threadName, e);
  }
}
