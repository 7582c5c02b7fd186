package app.measurement.internal;

/** The configuration a flag is built from; DisabledFlag ignores it. */
public interface FlagConfig {}
