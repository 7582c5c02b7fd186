package app.measurement.internal;

public interface FeatureSwitch {
    boolean isEnabled();

    boolean isAvailable();
}
