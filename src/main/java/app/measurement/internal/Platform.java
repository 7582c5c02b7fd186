package app.measurement.internal;

/** What the runtime can reach directly: sun.misc.Unsafe and its memory access. */
public final class Platform {
    public static final boolean hasUnsafe = UnsafeMemoryAccessor.UNSAFE != null;
    public static final boolean hasMemoryAccess = hasUnsafe;

    private Platform() {}
}
