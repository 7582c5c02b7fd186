/*
 * Marker interface that declares no members.
 */
package app.analytics.internal;

public interface AdMarker {
}
