/*
 * Records one event's parameters as a URI string in storage along with the recording time, then
 * answers whether such an entry exists and whether it has outlived a configured expiry.
 * recordEvent writes deferredAttributionCache and its timestamp; hasStoredEvents and isUploadDue
 * read only that timestamp, so they see an entry only after a recordEvent call with non-empty
 * parameters.
 */
package app.analytics.internal;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.embedded.play.services.common.util.CurrentTimeClock;

/**
 * Stores event parameters as a URI together with the time they were recorded.
 */
public final class EventUriLogger {
  public final AppContext owner;

  public EventUriLogger(AppContext owner) {
    this.owner = owner;
  }

  public final void recordEvent(String eventName, Bundle params) {
    owner.getAppService().checkThread();
    if (!owner.isEnabled()) {
      return;
    }

    String uriString = null;
    // Null or empty params produce no URI and nothing is stored; otherwise eventName becomes the
    // path, defaulting to auto, so purchase with {item=shoe} gives purchase?item=shoe.
    if (params != null && !params.isEmpty()) {
      String path = eventName != null && !eventName.isEmpty() ? eventName : "auto";
      Uri.Builder builder = new Uri.Builder();
      builder.path(path);
      for (String key : params.keySet()) {
        builder.appendQueryParameter(key, params.getString(key));
      }
      uriString = builder.build().toString();
    }

    if (!TextUtils.isEmpty(uriString)) {
      owner.getStorage().deferredAttributionCache.setValue(uriString);
      LongPreference lastRecordTime = owner.getStorage().deferredAttributionCacheTimestamp;
      CurrentTimeClock clock = (CurrentTimeClock) owner.clock;
      if (clock == null) {
        throw null;
      }
      lastRecordTime.setValue(System.currentTimeMillis());
    }
  }

  public final boolean hasStoredEvents() {
    return owner.getStorage().deferredAttributionCacheTimestamp.getValue() > 0;
  }

  public final boolean isUploadDue() {
    if (!hasStoredEvents()) {
      return false;
    }
    CurrentTimeClock clock = (CurrentTimeClock) owner.clock;
    if (clock == null) {
      throw null;
    }
    // Example: recorded at 1000 ms, now 5000 ms and an expiry of 3000 give elapsed 4000, so the
    // upload is due; being exactly equal to the expiry is not enough.
    long elapsed = System.currentTimeMillis() - owner.getStorage().deferredAttributionCacheTimestamp.getValue();
    return elapsed > owner.config.getLong(null, MetadataKeys.STORED_EVENT_EXPIRY);
  }
}
