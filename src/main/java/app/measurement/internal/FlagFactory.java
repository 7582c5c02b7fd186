package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class FlagFactory implements Flags {
    @Override
    public boolean isSupported() { return false; }

    @Override
    public boolean isEnabled() { return false; }

    @Override
    public boolean isDisabled() { return true; }

    @Override
    public boolean isOverridden() { return false; }
}
