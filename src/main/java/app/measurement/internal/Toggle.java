/*
 * Declares an interface whose single method, isAvailable, returns a boolean.
 */
package app.measurement.internal;

public interface Toggle {

    boolean isAvailable();

}
