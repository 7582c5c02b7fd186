/*
 * On a failed module-completed call, unbinds the service connection, logs the error code and asks
 * the service to notify again with one fewer retry.
 */
package app.assetpack.impl;

import android.os.Bundle;

import app.tasks.TaskCompletionSource;

public final class ModuleCompletedCallback extends ChunkCallback<Void> {
  public final AssetPackService manager;
  public final int sessionId;
  public final String moduleName;
  public final int retriesLeft;

  @Override
  public final void onFailure(Bundle result) {
    this.manager.connection.unbind();
    // Bundle.getInt gives 0 when the key is absent.
    int errorCode = result.getInt("error_code");
    AssetPackService.logger.log(6, "onError(%d), retrying notifyModuleCompleted...", new Object[]{errorCode});
    // A callback holding 1 asks for one more call with 0; a callback holding 0 asks for none.
    if (this.retriesLeft > 0) {
      this.manager.notifyModuleCompleted(this.sessionId, this.moduleName, this.retriesLeft - 1);
    }
  }

  public ModuleCompletedCallback(AssetPackService manager, TaskCompletionSource callback, int sessionId, String moduleName, int retriesLeft) {
    super(manager, callback);
    this.manager = manager;
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.retriesLeft = retriesLeft;
  }
}
