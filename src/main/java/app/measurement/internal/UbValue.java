/*
 * Empty interface with no members; UbFactory in this package implements it as a marker.
 */
package app.measurement.internal;

public interface UbValue {}
