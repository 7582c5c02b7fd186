/*
 * Binds a logger to one fixed level and one sampled/throttled pair, so callers pass only a message
 * and up to three arguments. Every method forwards to AppLogger.logInternal, with null for any
 * unused argument slots.
 */
package app.analytics.internal;

public final class LogLevelGate {

  public final AppLogger logger;
  public final int level;
  /**
   * When true, logInternal skips logcat output.
   */
  public final boolean sampled;
  /**
   * When true, logInternal does not queue the message on the scheduler, even for warnings and
   * errors.
   */
  public final boolean throttled;

  public LogLevelGate(AppLogger appLogger, int level, boolean sampled, boolean throttled) {
    logger=appLogger;
    this.level = level;
    this.sampled = sampled;
    this.throttled = throttled;
  }

  public final void log(String message) {
    this.logger.logInternal(this.level, this.sampled, this.throttled, message, (Object)null, (Object)null, (Object)null);
  }

  public final void logWithTwoArgs(String message, Object obj1, Object obj2) {
    this.logger.logInternal(this.level, this.sampled, this.throttled, message, obj1, obj2, (Object)null);
  }

  public final void logWithArg(String message, Object obj) {
    this.logger.logInternal(this.level, this.sampled, this.throttled, message, obj, (Object)null, (Object)null);
  }

  public final void logWithThreeArgs(String message, Object obj1, Object obj2, Object obj3) {
    this.logger.logInternal(this.level, this.sampled, this.throttled, message, obj1, obj2, obj3);
  }

  /**
   * These overloads delegate to the named variants and behave identically.
   */
  public final void log(String message, Object obj) {
    logWithArg(message, obj);
  }

  public final void log(String message, Object obj1, Object obj2) {
    logWithTwoArgs(message, obj1, obj2);
  }

  public final void log(String message, Object obj1, Object obj2, Object obj3) {
    logWithThreeArgs(message, obj1, obj2, obj3);
  }

}
