/*
 * Declares two boolean states, read through isEnabled and isActive; how each is decided is left to
 * implementers.
 */
package app.measurement.internal;

public interface BoolFlagSource {
  boolean isEnabled();
  boolean isActive();
}
