package app.measurement.internal;

/** The codec chosen off Android when direct memory access is there; it codes as SafeUtf8Codec. */
public final class UnsafeUtf8Codec extends SafeUtf8Codec {}
