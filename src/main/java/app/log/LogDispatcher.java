/*
 * Forwards info and warning messages to one listener kept in a static field that all instances
 * share. Each constructor call replaces that listener. INSTANCE passes null, so messages are
 * dropped until another instance supplies a listener.
 */
package app.log;

public class LogDispatcher implements LogListener {
    public static final LogDispatcher INSTANCE = new LogDispatcher(null);
    public static LogListener listener = null;

    public LogDispatcher(LogListener listener) {
        LogDispatcher.listener = listener;
    }

    @Override // app.log.LogListener
    public void logInfo(String message) {
        // Reads the field once, so a concurrent reassignment cannot null it between the check and
        // the call.
        LogListener current = listener;
        if (current != null) {
            current.logInfo(message);
        }
    }

    @Override // app.log.LogListener
    public void logWarning(String message) {
        LogListener current = listener;
        if (current != null) {
            current.logWarning(message);
        }
    }
}
