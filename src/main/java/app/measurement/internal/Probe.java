/*
 * Declares one boolean check, probe(), for implementers to answer.
 */
package app.measurement.internal;

public interface Probe {

  boolean probe();
}
