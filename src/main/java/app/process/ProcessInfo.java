/*
 * Holds no fields. Loading the class reads the process UID and PID into a tag string, and
 * constructing an instance reads the given context's package name.
 */
package app.process;

import android.content.Context;
import android.os.Process;

public final class ProcessInfo {

  // Builds a process description tag; the result is not kept.
  static {
    int uid = Process.myUid();
    int pid = Process.myPid();
    // The labels take 17 characters, and each int takes up to 11, so 39 fits both ids.
    StringBuilder builder = new StringBuilder(39);
    builder.append("UID: [");
    builder.append(uid);
    builder.append("]  PID: [");
    builder.append(pid);
    String str = String.valueOf(builder.append("] ").toString());
    if ("SplitInstallInfoProvider".length() != 0) {
      str.concat("SplitInstallInfoProvider");
    } else {
      new String(str);
    }
  }

  /**
   * A null context throws NullPointerException on the getPackageName call.
   */
  public ProcessInfo(Context context) {
    context.getPackageName();
  }
}
