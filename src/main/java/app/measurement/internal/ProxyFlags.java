/*
 * A marker interface with no members, implemented by ProxyFlagsImpl.
 */
package app.measurement.internal;

public interface ProxyFlags {}
