/*
 * Callback receiving an event's origin, name, parameter bundle and timestamp.
 */
package app.analytics.internal;

import android.os.Bundle;

public interface EventCallback {
  void onEvent(String origin, String name, Bundle params, long timestamp);
}
