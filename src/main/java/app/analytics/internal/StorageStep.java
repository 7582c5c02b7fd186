package app.analytics.internal;

/**
 * A part of the measurement service made at its start (UploadInitTask).
 */
public final class StorageStep extends AbstractInitializer {
    public StorageStep(UploadController owner) {
        super(owner);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }
}
