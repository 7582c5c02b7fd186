/*
 * An empty abstract class with no members, usable only as a supertype.
 */
package app.measurement.internal;

public abstract class AbstractMarker {}
