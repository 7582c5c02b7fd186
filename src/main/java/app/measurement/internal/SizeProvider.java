/*
 * Single-method interface for anything that reports an int size.
 */
package app.measurement.internal;

public interface SizeProvider {
    int size();
}
