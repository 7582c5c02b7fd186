/*
 * Holds the application Context and reads an optional local testing directory from the app's
 * manifest metadata.
 */
package app.assetpack.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class LocalTestingConfig {
  /**
   * Returns null when the package is not found, when the app has no metadata bundle, or when the
   * key local_testing_dir is absent.
   */
  public static String readLocalTestingDir(Context context) {
    try {
      PackageManager manager = context.getPackageManager();
      ApplicationInfo appInfo =
          manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metadata = appInfo.metaData;
      return metadata == null ? null : metadata.getString("local_testing_dir");
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public final Context context;

  public LocalTestingConfig(Context context) {
    this.context = context;
  }
}
