package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class FeatureSetFactory implements FeatureFlags {
    @Override
    public boolean isEnabled() { return false; }

    @Override
    public boolean isInitialized() { return false; }

    @Override
    public boolean isLazy() { return false; }

    @Override
    public boolean isPacked() { return false; }

    @Override
    public long getOffset() { return 0; }
}
