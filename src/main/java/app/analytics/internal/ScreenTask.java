package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * Registers the app's ad trigger URIs with the platform's ad services; this host has none, so
 * there is nothing to register.
 */
public final class ScreenTask implements Runnable {
    public final EventDispatcher owner;

    public ScreenTask(EventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.getAppLogger().verboseLogger.log("No ad services on this device; no trigger URIs registered");
    }
}
