package app.tasks.dynamic;

import android.os.IBinder;

/**
 * Hands an object of this process across a binder interface as an IObjectWrapper; unwrap gives
 * it back on this side.
 */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    public final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    /** The wrapped object; a wrapper that is not one of this process's ObjectWrappers is refused. */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        IBinder binder = wrapper.asBinder();
        if (binder instanceof ObjectWrapper) {
            return (T) ((ObjectWrapper<?>) binder).wrapped;
        }
        throw new IllegalArgumentException("The wrapper is not a local ObjectWrapper");
    }
}
