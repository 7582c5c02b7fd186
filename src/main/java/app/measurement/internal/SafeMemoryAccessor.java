/*
 * Writes object fields at raw offsets through the inherited UNSAFE handle, using volatile puts so
 * each write is ordered and visible to other threads.
 */
package app.measurement.internal;

/** Writes message fields by offset with volatile (ordered) writes. */
public final class SafeMemoryAccessor extends UnsafeMemoryAccessor {
    public SafeMemoryAccessor(EmptyHolder holder) {
        super(holder);
    }

    @Override
    public void clearField(Object message, long offset) {
        UNSAFE.putObjectVolatile(message, offset, null);
    }

    @Override
    public <L> void putObject(Object message, Object other, long offset) {
        UNSAFE.putObjectVolatile(message, offset, other);
    }
}
