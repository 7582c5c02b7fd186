/*
 * A marker interface with no members, implemented by ConfigFlagSourceImpl.
 */
package app.measurement.internal;

public interface ConfigFlagSource {}
