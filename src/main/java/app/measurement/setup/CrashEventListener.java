package app.measurement.setup;

import android.os.Bundle;

import app.analytics.internal.EventCallback;

/**
 * Forwards events from app measurement to the listener, except events without a scope, with the
 * "crash" scope or with a blocked name.
 */
public final class CrashEventListener implements EventCallback {
  public final Initializer initializer;

  public CrashEventListener(Initializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void onEvent(String scope, String name, Bundle params, long timestampMillis) {
    // A null scope is dropped first, and only the exact string "crash" is excluded.
    if (scope == null
        || scope.equals("crash")
        || EventNames.blocked.contains(name)) {
      return;
    }

    // Sent as message 3 with name, timestamp and params; EventForwarder sends message 2.
    Bundle data = new Bundle();
    data.putString("name", name);
    data.putLong("timestampInMillis", timestampMillis);
    data.putBundle("params", params);

    initializer.listener.send(3, data);
  }
}
