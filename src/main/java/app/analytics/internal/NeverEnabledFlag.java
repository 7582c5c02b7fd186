/*
 * An AbstractInitializer whose onInitialize always returns false.
 */
package app.analytics.internal;

public final class NeverEnabledFlag extends AbstractInitializer {
    @Override
    public final boolean onInitialize() {
        return false;
    }

    public NeverEnabledFlag(UploadController controller) {
        super(controller);
    }
}
