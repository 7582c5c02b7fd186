/*
 * Base for components that must be initialized exactly once before use, keeping counters on the
 * owning UploadController. The constructor bumps pendingUploadCount, and initialize() runs the
 * subclass's onInitialize() and then bumps pendingRetries. The getters delegate to the owner.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public abstract class AbstractInitializer extends ComponentDelegate implements AppComponentHost {
    public boolean initialized;
    public final UploadController owner2;

    public AbstractInitializer(UploadController uploadController) {
        super(uploadController.appComponent);
        AppUtils.checkNotNull(uploadController);
        this.owner2 = uploadController;
        int i = uploadController.pendingUploadCount;
        uploadController.pendingUploadCount = i + 1;
    }

    public EventStore getConfig() {
        return this.owner2.getEventStore();
    }

    /**
     * Subclasses call this guard before work that needs onInitialize() to have completed.
     */
    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public ConfigCache getClient() {
        return this.owner2.getConfigCache();
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // initialized is set only after this call returns, so if onInitialize() throws, the
        // component stays uninitialized and pendingRetries is not incremented. Its boolean result
        // is ignored.
        onInitialize();
        UploadController uploadController = this.owner2;
        int i = uploadController.pendingRetries;
        uploadController.pendingRetries = i + 1;
        this.initialized = true;
    }

    public UploadStep getListener() {
        return this.owner2.getDatabase();
    }

    public abstract boolean onInitialize();
}
