/*
 * Declares two boolean reads: whether enabled, and a delayed install-referrer flag.
 */
package app.measurement.internal;

public interface ReferrerFlagSource {
    boolean isEnabled();

    boolean delayedInstallReferrerFlag();
}
