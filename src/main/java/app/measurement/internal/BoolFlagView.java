/*
 * Same two boolean queries as BoolFlag, declared in the opposite order.
 */
package app.measurement.internal;

public interface BoolFlagView {
    boolean isDefault();

    boolean isEnabled();
}
