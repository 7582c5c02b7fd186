/*
 * Declares an empty interface with no methods that implementers must provide.
 */
package app.embedded.play.services.common.util;

public interface Clock {
}
