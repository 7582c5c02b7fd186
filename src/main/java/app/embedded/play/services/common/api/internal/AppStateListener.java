/*
 * Declares an empty interface with no methods to implement.
 */
package app.embedded.play.services.common.api.internal;

public interface AppStateListener {
}
