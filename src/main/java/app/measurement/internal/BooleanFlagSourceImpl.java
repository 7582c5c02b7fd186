package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class BooleanFlagSourceImpl implements BooleanFlagSource {
    @Override
    public boolean isEnabled() { return false; }

    @Override
    public boolean isOverridden() { return false; }
}
