package app.analytics.internal;

import android.os.Bundle;

/**
 * Writes event, user property and parameter names for the log.
 */
public final class EventRouter extends ComponentDelegate {
    public EventRouter(AppContext owner) {
        super(owner);
    }

    public final String formatEventName(String name) {
        return name;
    }

    public final String formatUserProperty(String name) {
        return name;
    }

    public final String formatParams(Bundle params) {
        return params == null ? null : params.toString();
    }
}
