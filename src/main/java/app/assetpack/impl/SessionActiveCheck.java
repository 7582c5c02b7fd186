/*
 * Decides from an update's extras whether the update may be applied to the session it names.
 */
package app.assetpack.impl;

import android.os.Bundle;

import com.google.android.play.core.internal.i;

public final class SessionActiveCheck implements Producer {
  public final Bundle extras;
  public final Bundle2 sessionManager;

  public SessionActiveCheck(Bundle2 sessionManager, Bundle extras) {
    this.sessionManager = sessionManager;
    this.extras = extras;
  }

  @Override
  public final Object produce() {
    int sessId = extras.getInt("session_id");
    // A zero or untracked session id yields true. A tracked session at version 6 yields false.
    // Otherwise the incoming status is checked against the session's current version.
    if (sessId != 0 && sessionManager.sessions.containsKey(sessId)) {
      CacheResult cacheResult = sessionManager.sessions.get(sessId);
      if (cacheResult.header.version == 6) {
        return false;
      }
      int incomingStatus =
          extras.getInt(i.e("status", Bundle2.packNameOf(extras)));
      return !AssetPackUtils.isInvalidTransition(cacheResult.header.version, incomingStatus);
    }
    return true;
  }
}
