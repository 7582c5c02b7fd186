/*
 * Two boolean queries for whether a toggle is on or off.
 */
package app.measurement.internal;

public interface ToggleFlags {

    boolean isOn();
    boolean isOff();

}
