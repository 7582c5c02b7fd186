package app.assetpack.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.remote.protocol.CallbackName;

public final class VersionCodeCache {

  public static final CallbackName log = new CallbackName("PackageStateCache");

  public final Context context;

  /**
   * -1 means not yet looked up.
   */
  public int versionCode = -1;

  public VersionCodeCache(Context context) {
    this.context = context;
  }

  // Returns the versionCode of the current package, looked up once and cached;
  // stays -1 if it could not be retrieved.
  public final synchronized int getVersionCode() {
    // A failed lookup leaves -1, so it is retried on every call; synchronized keeps concurrent
    // callers from looking it up twice.
    if (versionCode == -1) {
      try {
        PackageInfo pi = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), 0);
        versionCode = pi.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        log.log(Log.ERROR, "The current version of the app could not be retrieved", new Object[0]);
      }
    }
    return versionCode;
  }
}
