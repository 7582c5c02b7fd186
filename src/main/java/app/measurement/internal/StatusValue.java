package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class StatusValue implements BooleanFeatureSet {
    @Override
    public boolean isEnabled() { return false; }

    @Override
    public boolean isEnforced() { return false; }

    @Override
    public boolean isExperimental() { return false; }

    @Override
    public boolean isValid() { return false; }
}
