/*
 * Writes object references into a message at raw field offsets through sun.misc.Unsafe, which is
 * fetched once by reflection when the class loads. UNSAFE stays null when that lookup fails, and
 * both writes go through it, so callers need it present.
 */
package app.measurement.internal;

import java.lang.reflect.Field;

/** Writes message fields by offset through sun.misc.Unsafe, when the runtime has it. */
public class UnsafeMemoryAccessor extends MemoryAccessor {
    static final sun.misc.Unsafe UNSAFE = findUnsafe();

    public UnsafeMemoryAccessor(EmptyHolder holder) {
        super(holder);
    }

    /**
     * Reads the private static theUnsafe field; any reflective or runtime failure yields null
     * instead of failing class initialization.
     */
    private static sun.misc.Unsafe findUnsafe() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void clearField(Object message, long offset) {
        // Clearing stores null at the offset, which must be a reference-field offset valid for the
        // message's class.
        UNSAFE.putObject(message, offset, null);
    }

    @Override
    public <L> void putObject(Object message, Object other, long offset) {
        UNSAFE.putObject(message, offset, other);
    }
}
