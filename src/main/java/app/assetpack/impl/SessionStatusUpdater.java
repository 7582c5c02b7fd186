/*
 * Sets the header version of one session's result to 5 and returns null. It does not check the
 * value it replaces.
 */
package app.assetpack.impl;

public final class SessionStatusUpdater implements Producer {
  public final Bundle2 sessionState;
  public final int sessionId;

  public SessionStatusUpdater(Bundle2 sessionState, int sessionId) {
    this.sessionState = sessionState;
    this.sessionId = sessionId;
  }

  @Override
  public final Object produce() {
    this.sessionState.getResult(this.sessionId).header.version = 5;
    return null;
  }
}
