package app.measurement.internal;

/** Flag values that a hermetic test setup reads from files instead of Phenotype. */
public interface FileOverrides {}
