/*
 * Declares one boolean check, check(), for implementers to answer.
 */
package app.measurement.internal;

public interface Verifier {

  boolean check();
}
