/*
 * Deletes the on-disk files of one session, looked up by id in the shared Bundle2. It refuses with
 * an AssetPackException carrying the id when AssetPackUtils.isActiveStatus rejects the header's
 * version value. It always returns null.
 */
package app.assetpack.impl;

public final class SessionDeleter implements Producer {
  public final Bundle2 sessionState;
  public final int sessionId;

  public SessionDeleter(Bundle2 sessionState, int sessionId) {
    this.sessionState = sessionState;
    this.sessionId = sessionId;
  }

  @Override
  public final Object produce() {
    CacheResult result = this.sessionState.getResult(this.sessionId);
    int packVersion = result.header.version;
    if (!AssetPackUtils.isActiveStatus(packVersion)) {
      throw new AssetPackException(String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(this.sessionId)), this.sessionId);
    }

    PackDirectory dir = this.sessionState.store;
    String fileName = result.header.name;
    int count = result.count;
    long timestamp = result.header.timestamp;

    // The session file is located from the pack name, the result's count and the header timestamp,
    // and it is deleted only if it exists.
    if (dir.sessionFile(fileName, count, timestamp).exists()) {
      PackDirectory.deleteFile(dir.sessionFile(fileName, count, timestamp));
    }

    // Only when the value is 5 or 6 is the pack's staging directory removed too. In every other
    // state that passes the check, the staging directory is kept.
    if (packVersion == 5 || packVersion == 6) {
      if (dir.stagingDir(fileName).exists()) {
        PackDirectory.deleteFile(dir.stagingDir(fileName));
      }
    }

    return null;
  }
}
