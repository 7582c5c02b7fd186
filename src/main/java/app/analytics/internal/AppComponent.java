/*
 * Tracks one-time initialization for components tied to a shared owner, counting each construction
 * and each successful initialization on that owner. Call initialize or initializeStrict exactly
 * once before relying on checkInitialized, because a second call of either throws.
 */
package app.analytics.internal;

public abstract class AppComponent extends ComponentDelegate {
    public boolean initialized;

    public AppComponent(AppContext context) {
        super(context);
        // Counts every constructed component on the owner, whether or not it is later initialized.
        owner.initCount++;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A disabled component stays uninitialized, so a later checkInitialized on it throws, and
        // the owner's counter is bumped only for enabled ones.
        if (!isDisabled()) {
            owner.initCounter.incrementAndGet();
            initialized = true;
        }
    }

    public final void initializeStrict() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Unlike initialize, this runs the subclass hook first and skips the disabled check; if
        // the hook throws, initialized stays false.
        onInitialize();
        owner.initCounter.incrementAndGet();
        initialized = true;
    }

    public void onInitialize() {
    }

    public abstract boolean isDisabled();
}
