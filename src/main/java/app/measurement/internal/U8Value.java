/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package app.measurement.internal;

public interface U8Value {}
