/*
 * Turns a warning or error and up to three arguments into one text line and records it in the
 * preferences' health monitor, or drops it when the persisted config is not ready.
 */
package app.analytics.internal;

/**
 * Keeps a warning or error, redacted, in the health monitor sample of the preferences.
 */
public final class LogTask implements Runnable {
    public final AppLogger logger;
    public final int level;
    public final String message;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public LogTask(AppLogger logger, int level, String message, Object arg1, Object arg2, Object arg3) {
        this.logger = logger;
        this.level = level;
        this.message = message;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        PreferenceStore prefs = logger.getStorage();
        // Without an initialized store and a monitor there is nowhere to record, so the task only
        // logs and stops.
        if (!prefs.isInitialized() || prefs.healthMonitor == null) {
            logger.logLine(6, "Persisted config not initialized. Not logging error/warn");
            return;
        }
        // The separator and the timestamp live on the shared logger and are set only on first use,
        // so later lines reuse them.
        if (logger.logSeparator == 0) {
            logger.logSeparator = logger.owner.debuggable ? 'C' : 'c';
        }
        if (logger.lastTimestamp < 0L) {
            logger.lastTimestamp = 79000L;
        }
        String line = "2" + "01VDIWEA?".charAt(level) + logger.logSeparator + logger.lastTimestamp + ":"
                + AppLogger.formatMessage(true, message, arg1, arg2, arg3);
        // A composed line over 1024 characters is replaced by the message alone, cut to at most
        // 1024 characters.
        if (line.length() > 1024) {
            line = message.substring(0, Math.min(message.length(), 1024));
        }
        prefs.healthMonitor.record(line);
    }
}
