/*
 * Interface with no members; implementing it adds no methods.
 */
package app.measurement.internal;

public interface Marker {
}
