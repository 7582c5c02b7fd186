/*
 * Declares the logging surface used by analytics code: events are logged with an origin, a name
 * and a parameter bundle, while other methods set screen, user and default parameters and read
 * ids, user properties, conditional properties, limits and time.
 */
package app.analytics.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface EventLogger {
	void setScreenName(String screenName);      

	void setDefaultEventParameters(Bundle bundle);

  	Map<String, Object> getUserProperties(String origin, String event, boolean includeInternal);

	void logEvent(String origin, String event, Bundle event_params);

	void logEventInternal(String origin, String event, Bundle event_params);

	String getAppInstanceId();

	void setUserId(String gmpAppId);

	String getGmpAppId();

	List<Bundle> getConditionalUserProperties(String event, String property);

	String getCurrentScreenName();

	String getAppId();

	int getMaxUserProperties(String event);

	long getCurrentTime();
}
