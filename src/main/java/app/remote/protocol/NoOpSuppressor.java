/*
 * Suppressor that discards the suppressed throwable and records nothing.
 */
package app.remote.protocol;

public final class NoOpSuppressor extends ThrowableSuppressor {
    @Override
    public final void addSuppressed(final Throwable throwable, final Throwable suppressed) {
    }
}
