package app.measurement.internal;

/** A marker for shared empty holders. */
public interface Holder {}
