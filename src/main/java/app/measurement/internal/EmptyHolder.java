/*
 * Declares an empty final class with no fields or methods.
 */
package app.measurement.internal;

public final class EmptyHolder {
}
