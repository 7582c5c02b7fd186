package app.providers;

import app.remote.protocol.CallbackName;
import app.remote.protocol.TaskCallbackBase;
import app.tasks.TaskCompletionSource;

public final class UpdateInfoCallback extends TaskCallbackBase {
  public final CombinedResult owner;
  public final CallbackName tag;
  public final CombinedResult manager;
  public final TaskCompletionSource resultTask;
  public final String packageName;

  /**
   * owner is stored as both owner and manager; the tag is always OnRequestInstallCallback.
   */
  public UpdateInfoCallback(
      CombinedResult owner,
      TaskCompletionSource resultTask,
      String packageName
  ) {
    this.owner = owner;
    this.tag = new CallbackName("OnRequestInstallCallback");
    this.manager = owner;
    this.resultTask = resultTask;
    this.packageName = packageName;
  }
}
