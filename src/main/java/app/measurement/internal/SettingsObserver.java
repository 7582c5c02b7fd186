package app.measurement.internal;

import android.database.ContentObserver;

/** A content observer that, when notified of a change, marks the GservicesFlags cache invalid. */
public final class SettingsObserver extends ContentObserver {
  public SettingsObserver() {
    // No Handler is given, so onChange runs on whatever thread delivers the notification.
    super(null);
  }

  @Override
  public final void onChange(boolean selfChange) {
    // Only raises the flag. The cache itself is not cleared here.
    GservicesFlags.invalidated.set(true);
  }
}
