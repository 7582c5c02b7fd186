package app.assetpack.impl;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// Cleans every session directory and marks sessions recorded under a different app
// version as stale.
public final class StaleSessionCleaner implements Runnable {

  public final PackDirectory sessionStore;

  public StaleSessionCleaner(PackDirectory sessionStore) {
    this.sessionStore = sessionStore;
  }

  @Override
  public final void run() {
    // Every session directory is visited; only those with readable contents go through cleaning
    // and the version check.
    for (File file : (ArrayList<File>) sessionStore.listSessionDirs()) {
      // listFiles returns null for a path that is not a directory or cannot be read, so such
      // entries are skipped.
      if (file.listFiles() != null) {
        PackDirectory.cleanFile(file);
        // A session whose recorded version differs from the installed one gets a
        // "stale.tmp" marker inside the directory named after that version.
        long sessionVersion = PackDirectory.readVersion(file);
        if (sessionStore.versionCache.getVersionCode() != sessionVersion) {
          File markerDir = new File(file, String.valueOf(sessionVersion));
          File marker = new File(markerDir, "stale.tmp");
          try {
            marker.createNewFile();
          } catch (IOException e) {
            PackDirectory.logger.log(Log.ERROR, "Could not write staleness marker.", new Object[0]);
          }
        }
        // The directory is listed again after the marker step, and each direct child is cleaned.
        for (File nestedFile : file.listFiles()) {
          PackDirectory.cleanFile(nestedFile);
        }
      }
    }
  }
}
