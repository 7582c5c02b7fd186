package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class ToggleFlagsSupplier implements ToggleFlags {
    @Override
    public boolean isOn() { return false; }

    @Override
    public boolean isOff() { return true; }
}
