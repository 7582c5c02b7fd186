/*
 * Completes one pack through the session manager. It looks up the pack's latest session, deletes
 * the pack file for the given mode and timeout if that file exists, and then sets the session
 * header's version to 4.
 */
package app.assetpack.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PackCompleter implements Producer {
  public final String packName;
  public final int mode;
  public final long timeout;
  public final Bundle2 sessionManager;

  @Override
  public final Object produce() {
    String name = packName;
    int md = mode;
    long to = timeout;
    String[] args = new String[]{name};
    List items = Arrays.asList(args);
    // The task runs through the session manager and returns a map keyed by pack name. Only this
    // pack was requested, so get(name) can still return null.
    CacheResult result = (CacheResult) ((Map) this.sessionManager.execute(new LatestSessionsTask(this.sessionManager, items))).get(name);
    // This only logs at level 6, and execution goes on to the deletion and, if a session exists, the state change.
    if (result == null || AssetPackUtils.isActiveStatus(result.header.version)) {
      Bundle2.logger.log(6, String.format("Could not find pack %s while trying to complete it", name), new Object[0]);
    }

    PackDirectory dir = this.sessionManager.packDirectory;
    if (dir.packFile(name, md, to).exists()) {
      PackDirectory.deleteFile(dir.packFile(name, md, to));
    }

    // Without a session the file is still deleted, but no session state changes.
    if (result != null) {
      result.header.version = 4;
    }
    return null;
  }

  public PackCompleter(Bundle2 sessionManager, String packName, int mode, long timeout) {
    this.sessionManager = sessionManager;
    this.packName = packName;
    this.mode = mode;
    this.timeout = timeout;
  }
}
