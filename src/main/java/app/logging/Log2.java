/*
 * Defines six log levels numbered 1 to 6 from verbose up to none, a static current level, and one
 * static method per level that takes a tag and message and reads the verbose value and its own
 * level's value into locals.
 */
package app.logging;

/**
 * Logging output is disabled; the methods only read the level values.
 */
public class Log2 {
    /**
     * Numbers rise with severity, so verbose is lowest at 1 and none highest at 6.
     */
    public enum LogLevel {
        verbose(1),
        debug(2),
        info(3),
        warning(4),
        error(5),
        none(6),;
        /**
         * Public and non-final, so any caller can change a level's number at run time.
         */
        public int value;
        LogLevel(int i) {
            value = i;
        }
    }

    /**
     * Starts at verbose, the lowest level.
     */
    public static LogLevel level = LogLevel.verbose;

    public static void warning2(String tag, String message) {
        int verboseValue = LogLevel.verbose.value;
        int warningValue = LogLevel.warning.value;
    }

    public static void debug2(String tag, String message) {
        int verboseValue = LogLevel.verbose.value;
        int debugValue = LogLevel.debug.value;
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        int verboseValue = LogLevel.verbose.value;
        int errorValue = LogLevel.error.value;
    }

    public static void error2(String tag, String message) {
        int verboseValue = LogLevel.verbose.value;
        int errorValue = LogLevel.error.value;
    }

    public static void info2(String tag, String message) {
        int verboseValue = LogLevel.verbose.value;
        int infoValue = LogLevel.info.value;
    }

    public static void verbose2(String tag, String message) {
        int verboseValue = LogLevel.verbose.value;
    }
}
