package app.analytics.internal;

import android.os.Bundle;

/**
 * Receives an error event for an app id, with its parameters.
 */
public interface EventListener {
    void onEvent(String appId, Bundle params);
}
