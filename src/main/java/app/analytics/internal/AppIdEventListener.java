/*
 * Routes events reported for an app ID onto the owner's scheduler, dropping any event whose app ID
 * is null or empty after logging an error.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.text.TextUtils;

public final class AppIdEventListener
  implements EventListener
{
  public final UploadController owner;

  public AppIdEventListener(UploadController paramAppMeasurement)
  {
    owner = paramAppMeasurement;
  }

  @Override
  public final void onEvent(String paramString, Bundle paramBundle)
  {
    // TextUtils.isEmpty is true for both null and "", so either case ends here and no runnable is
    // queued.
    if (TextUtils.isEmpty(paramString)) {
      owner.appComponent.getAppLogger().errorLogger.log("AppId not known when logging error event");
      return;
    }
    // The event is not handled on the caller's thread; an EventLogRunnable carrying this listener,
    // the ID and the bundle is queued on the owner's scheduler.
    owner.getAppService().execute(new EventLogRunnable(this, paramString, paramBundle));
  }
}
