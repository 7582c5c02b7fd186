/*
 * Declares an empty class with no fields or methods.
 */
package app.embedded.play.services.common.api.internal;

public class AppStateHolder {
  
}
