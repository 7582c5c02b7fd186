package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class BoolFlagSourceSupplier implements BoolFlagSource {
    @Override
    public boolean isEnabled() { return false; }

    @Override
    public boolean isActive() { return false; }
}
