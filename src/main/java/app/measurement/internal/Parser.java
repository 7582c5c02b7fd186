package app.measurement.internal;

/** Parses messages of one type, as protobuf's Parser. */
public interface Parser<T> {}
