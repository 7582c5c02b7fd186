/*
 * Looks up a Gservices value by key and returns it as an Object.
 */
package app.measurement.internal;

public interface GservicesReader {
    Object getFlag(String key);
}
