package app.remote.protocol;

/**
 * Where the copies record a throwable suppressed by another: a weak map beside the throwable.
 */
public final class SuppressedErrors {
    public static final ThrowableSuppressor instance = new WeakMapSuppressor();

    private SuppressedErrors() {
    }
}
