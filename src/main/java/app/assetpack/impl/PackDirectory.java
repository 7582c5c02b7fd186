package app.assetpack.impl;

import android.content.Context;

/** The asset-pack storage of this app; ModuleList holds its members. */
public final class PackDirectory extends ModuleList {
  public PackDirectory(Context context, VersionCodeCache versionCache) {
    super(context, versionCache);
  }
}
