package app.remote.protocol;

/**
 * Strategy for recording one throwable as suppressed by another.
 */
public abstract class ThrowableSuppressor {
    public abstract void addSuppressed(final Throwable p0, final Throwable p1);
}
