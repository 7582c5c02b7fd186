/*
 * Typed accessors for a configuration value as a boolean, long, double or string.
 */
package app.measurement.internal;

public interface ConfigValues {
    boolean getBoolean();

    long getLong();

    double getDouble();

    long getDefaultLong();

    String getString();
}
