/*
 * Task that sends the session id to the service's binder through cancelDownload, with a
 * ChunkCallback that reports the reply to the given completion source.
 */
package app.assetpack.impl;

import android.os.Bundle;
import android.os.RemoteException;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

public final class SessionNotifyTask extends AbstractTask {
  public final AssetPackService session;
  public final int sessionId;
  public final TaskCompletionSource callback;

  @Override
  public final void execute() {
    try {
      Bundle bundle = new Bundle();
      bundle.putInt("session_id", this.sessionId);
      this.session.connection.binder.cancelDownload(
          this.session.packName,
          bundle,
          AssetPackService.defaultOptions(),
          new ChunkCallback<>(this.session, this.callback, (int[]) null));
    } catch (RemoteException error) {
      // A RemoteException is only logged, so on that path this method leaves callback uncompleted.
      AssetPackService.logger.logError(error, "notifySessionFailed");
    }
  }

  /**
   * source goes to the base task and callback to the binder reply; the two are kept apart.
   */
  public SessionNotifyTask(
      AssetPackService session, TaskCompletionSource source, int sessionId, TaskCompletionSource callback) {
    super(source);
    this.session = session;
    this.sessionId = sessionId;
    this.callback = callback;
  }
}
