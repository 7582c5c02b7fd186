/*
 * Declares one boolean read telling whether a policy is enabled.
 */
package app.measurement.internal;

public interface FlagPolicy {
    boolean isEnabled();
}
