package app.measurement.internal;

/** Copies a range of a byte array. */
public interface ByteCopier {
    byte[] copyRange(byte[] bytes, int offset, int length);
}
