/*
 * Abstract operations that clear or set an object's field at a raw offset, with two shared
 * implementations created once when the class loads.
 */
package app.measurement.internal;

public abstract class MemoryAccessor {
    public static final MemoryAccessor unsafeAccessor = new UnsafeMemoryAccessor(null);
    public static final MemoryAccessor safeAccessor = new SafeMemoryAccessor(null);

    public MemoryAccessor(EmptyHolder holder) {
    }

    public abstract void clearField(Object message, long offset);

    public abstract <L> void putObject(Object message, Object other, long offset);
}
