/*
 * Reports an empty or null event name to the dispatcher by calling logAppEvent with "auto", "_err"
 * and the bundle. A non-empty name goes to the dispatcher's onUnsupported instead, and logAppEvent
 * is not called.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import android.os.Bundle;
import android.text.TextUtils;

public final class ConsentEventListener implements EventListener {
    public final EventDispatcher analytics;

    public ConsentEventListener(EventDispatcher eventDispatcher) {
        this.analytics = eventDispatcher;
    }

    @Override
    public final void onEvent(String str, Bundle bundle) {
            if (!TextUtils.isEmpty(str)) {
                EventDispatcher eventDispatcher = analytics;
                eventDispatcher.onUnsupported();
                throw null;
            }
            analytics.logAppEvent("auto", "_err", bundle);
    }
}
