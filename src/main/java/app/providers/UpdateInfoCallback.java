/*
 * Receives the update service's reply for one package and settles the shared task with either an
 * AppUpdateInfo or an InstallException. owner and manager are the same CombinedResult: owner's
 * service is unbound when the reply arrives, and manager supplies the context whose files
 * directory is measured. tag only labels the log output.
 */
package app.providers;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.play.core.install.InstallException;

import java.io.File;

import app.remote.protocol.CallbackName;
import app.remote.protocol.TaskCallbackBase;
import app.tasks.TaskCompletionSource;

public final class UpdateInfoCallback extends TaskCallbackBase {
  public final CombinedResult owner;
  public final CallbackName tag;
  public final CombinedResult manager;
  public final TaskCompletionSource resultTask;
  public final String packageName;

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

  /**
   * The service's reply: the connection is released, then a non-zero "error.code" (missing counts
   * as -2) fails resultTask with that code, else the reply becomes the AppUpdateInfo result.
   */
  @Override
  public final void onRequestInfo(Bundle reply) {
    this.owner.service.unbind();
    this.tag.log(4, "onRequestInfo", new Object[0]);
    int errorCode = reply.getInt("error.code", -2);
    if (errorCode != 0) {
      this.resultTask.setException(new InstallException(errorCode));
      return;
    }
    // -1 marks a missing staleness value and becomes null in the info instead of a day count.
    int staleness = reply.getInt("client.version.staleness", -1);
    // The size comes from measuring the local assetpacks folder under the app's files directory,
    // so it describes this device rather than anything in the reply.
    long assetPackStorageSize = StorageSizeCalculator.computeSize(new File(this.manager.storage.context.getFilesDir(), "assetpacks"));
    // Missing keys fall back to defaults: version.code to -1, install status and priority to 0.
    // The keys read without a default give 0 when absent, and any absent intent stays null.
    this.resultTask.setResult(new AppUpdateInfo(this.packageName, reply.getInt("version.code", -1), reply.getInt("update.availability"),
        reply.getInt("install.status", 0), staleness == -1 ? null : staleness, reply.getInt("in.app.update.priority", 0),
        reply.getLong("bytes.downloaded"), reply.getLong("total.bytes.to.download"), reply.getLong("additional.size.required"),
        assetPackStorageSize, (PendingIntent) reply.getParcelable("blocking.intent"), (PendingIntent) reply.getParcelable("nonblocking.intent"),
        (PendingIntent) reply.getParcelable("blocking.destructive.intent"), (PendingIntent) reply.getParcelable("nonblocking.destructive.intent")));
  }
}
