package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class FlagsSourceSupplier implements FlagsSource {
    @Override
    public boolean isEnabled() { return false; }

    @Override
    public long getLongValue() { return 0; }
}
