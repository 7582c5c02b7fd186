/*
 * An abstract hook that takes an exception and a throwable to attach to it as suppressed.
 */
package app.measurement.internal;

public abstract class SuppressionStrategy {
    public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
