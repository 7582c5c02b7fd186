/*
 * Declares the measurement calls one engine serves: logging events and setting defaults, the user
 * id and the screen name, and reading the app id, user properties, current screen, instance id,
 * property limits and time.
 */
package app.lib.services.measurement.analytics.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/** The measurement calls that AppMeasurementBridge serves. */
public interface MeasurementApi {
    void setDefaultEventParameters(Bundle bundle);

    void setUserId(String userId);

    void setScreenName(String screenName);

    void logEvent(String origin, String name, Bundle bundle);

    void logEventInternal(String origin, String name, Bundle bundle);

    String getAppId();

    List<Bundle> getConditionalUserProperties(String appId, String prefix);

    Map<String, Object> getUserProperties(String origin, String name, boolean includeInternalUserProperties);

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getAppInstanceId();

    int getMaxUserProperties(String appId);

    long getCurrentTime();
}
