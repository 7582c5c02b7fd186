/*
 * Remote task that, when run, asks the outer service's binder for pack locations for its package.
 * It sends the packs map converted by toBundle, and an EventParams bound to callback receives the
 * reply.
 */
package app.assetpack.impl;

import android.os.RemoteException;

import java.util.Map;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

public final class PackSyncTask extends AbstractTask {
  public final AssetPackService outer;
  public final Map packs;
  public final TaskCompletionSource callback;

  public PackSyncTask(AssetPackService outer, TaskCompletionSource taskCompletion, Map packs, TaskCompletionSource callback) {
    super(taskCompletion);
    this.outer = outer;
    this.packs = packs;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      outer.service.binder.getPackLocation(outer.packageName, AssetPackService.toBundle(this.packs), new EventParams(outer, this.callback));
    } catch (RemoteException e) {
      AssetPackService.logger.error(e, "syncPacks");
      callback.setException(new RuntimeException(e));
    }
  }
}
