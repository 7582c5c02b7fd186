/*
 * Filename filter that accepts only names made of the prefix, a hyphen, anything, then ".apk",
 * such as "base-x.apk" for prefix "base".
 */
package app.assetpack.impl;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilter implements FilenameFilter {

  public final String prefix;

  public ApkFilter(String str) {
    prefix = str;
  }

  @Override
  public final boolean accept(File dir, String name) {
    return name.startsWith(String.valueOf(this.prefix).concat("-")) && name.endsWith(".apk");
  }
}
