package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * Fetches a deferred deep link once, on the first launch; it comes from the ad conversion server,
 * which this copy has no address for, so the retrieval ends without a link.
 */
public final class MessageBase implements Runnable {
    public final EventDispatcher owner;

    public MessageBase(EventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PreferenceStore prefs = owner.getStorage();
        if (prefs.deepLinkRetrievalComplete.get()) {
            return;
        }
        prefs.deepLinkRetrievalAttempts.setValue(prefs.deepLinkRetrievalAttempts.getValue() + 1);
        owner.getAppLogger().infoLogger.log("Deferred Deep Link: no conversion server set, no link retrieved");
        prefs.deepLinkRetrievalComplete.set(true);
    }
}
