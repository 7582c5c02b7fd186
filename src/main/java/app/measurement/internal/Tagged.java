/*
 * Declares a marker interface that has no methods.
 */
package app.measurement.internal;

public interface Tagged {

}
