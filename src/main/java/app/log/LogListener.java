/*
 * Receives log messages at two levels, info and warning.
 */
package app.log;

public interface LogListener {
    void logInfo(String message);

    void logWarning(String message);
}
