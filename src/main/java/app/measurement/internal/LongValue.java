/*
 * Supplies a single long value through value().
 */
package app.measurement.internal;

public interface LongValue {
    long value();
}
