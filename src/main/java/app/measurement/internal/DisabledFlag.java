/*
 * Holds a flag value that is false whatever config is passed.
 */
package app.measurement.internal;

public final class DisabledFlag {
    public final boolean enabled;

    public DisabledFlag(FlagConfig config) {
        this.enabled = false;
    }
}
