package app.analytics.internal;

/**
 * A part of the measurement service made at its start (UploadInitTask).
 */
public final class CounterStep extends AbstractInitializer {
    public CounterStep(UploadController owner) {
        super(owner);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }
}
