package app.measurement.internal;

/** Marks the entries that LazyFieldEntry wraps. */
public interface EntryMarker {}
