/*
 * Suppression strategy that records suppressed on target through Throwable.addSuppressed.
 */
package app.measurement.internal;

public final class ThrowableSuppressor extends SuppressionStrategy {
    @Override // app.measurement.internal.SuppressionStrategy
    public final void addSuppressed(Throwable target, Throwable suppressed) {
        target.addSuppressed(suppressed);
    }
}
