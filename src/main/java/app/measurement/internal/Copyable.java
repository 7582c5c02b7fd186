package app.measurement.internal;

/**
 * A message type that can be cloned.
 */
public interface Copyable extends MapSource, Cloneable {}
