package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class ConfigFactory implements ConfigValues {
    @Override
    public boolean getBoolean() { return false; }

    @Override
    public long getLong() { return 0; }

    @Override
    public double getDouble() { return 0; }

    @Override
    public long getDefaultLong() { return 0; }

    @Override
    public String getString() { return ""; }
}
