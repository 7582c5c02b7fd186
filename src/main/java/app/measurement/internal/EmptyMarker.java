/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package app.measurement.internal;

public interface EmptyMarker {
}
