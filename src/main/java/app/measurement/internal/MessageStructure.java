package app.measurement.internal;

/** The wire structure of an extension field. */
public interface MessageStructure {}
