package app.analytics.internal;

/**
 * Per-app setting overrides from the measurement config server. This copy has no such server, so
 * no setting is overridden and each keeps its default.
 */
public final class ConfigCache extends AbstractInitializer implements StringTransformer {
    public ConfigCache(UploadController owner) {
        super(owner);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    @Override
    public final String transform(String appId, String key) {
        return null;
    }
}
