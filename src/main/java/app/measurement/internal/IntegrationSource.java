/*
 * Declares two boolean reads, enabled() and getBoolean(), for implementations to supply.
 */
package app.measurement.internal;

public interface IntegrationSource {
    boolean enabled();

    boolean getBoolean();
}
