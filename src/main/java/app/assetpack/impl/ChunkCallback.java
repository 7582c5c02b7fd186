/*
 * Receives the asset-module service's answers over Binder. onTransact checks the interface token,
 * decodes the arguments by transaction code and routes them to handlers that subclasses override
 * to complete the call's task. Every handler first releases the binding of the connector that made
 * the call: the keep-alive connector for keep-alive answers, the main connection for the rest.
 */
package app.assetpack.impl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.protocol.AssetPackCallback;
import app.remote.protocol.ParcelHelper;
import app.tasks.TaskCompletionSource;

import java.util.List;

/**
 * The binder through which the asset-module service answers a call. Each answer ends the binding
 * of the call; an error fails the call's task.
 */
public class ChunkCallback<T> extends Binder implements AssetPackCallback {
  public static final String DESCRIPTOR = "com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback";
  public final AssetPackService service;
  public final TaskCompletionSource<T> taskSource;

  public ChunkCallback(AssetPackService service, TaskCompletionSource<T> taskSource) {
    this.service = service;
    this.taskSource = taskSource;
  }

  /** The third argument only tells the callers' calls apart; it is not used. */
  public ChunkCallback(AssetPackService service, TaskCompletionSource<T> taskSource, Object unused) {
    this(service, taskSource);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above the user range, such as the system's interface queries, go to Binder's default
    // handling.
    if (code > IBinder.LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    // Rejects a parcel whose interface token is not DESCRIPTOR. After this check, the arguments
    // are read in the order the service wrote them.
    data.enforceInterface(DESCRIPTOR);
    switch (code) {
      case 5:
        onSessionStates(data.createTypedArrayList(Bundle.CREATOR));
        break;
      case 7:
        onFailure(ParcelHelper.readParcelable(data, Bundle.CREATOR));
        break;
      case 11:
        // Both bundles are read even though the handler uses only the first, since they follow
        // each other in the parcel.
        onKeepAliveResult(ParcelHelper.readParcelable(data, Bundle.CREATOR), ParcelHelper.readParcelable(data, Bundle.CREATOR));
        break;
      case 12:
        onGetChunkFileDescriptor(ParcelHelper.readParcelable(data, Bundle.CREATOR), ParcelHelper.readParcelable(data, Bundle.CREATOR));
        break;
      // Any other code counts as plain success: the task ends with null, which is the result the
      // Void calls expect.
      default:
        service.connection.unbind();
        AssetPackService.logger.log(4, "onResult(%d)", new Object[]{code});
        taskSource.setResult(null);
    }
    return true;
  }

  /**
   * The base handlers for session states, chunk descriptors and keep-alive only unbind and log.
   * They leave the task open, so a subclass that expects one of these answers must complete
   * taskSource itself, as EventParams does.
   */
  public void onSessionStates(List<Bundle> states) {
    service.connection.unbind();
    AssetPackService.logger.log(4, "onGetSessionStates", new Object[0]);
  }

  public void onGetChunkFileDescriptor(Bundle extras, Bundle extras2) {
    service.connection.unbind();
    AssetPackService.logger.log(4, "onGetChunkFileDescriptor", new Object[0]);
  }

  public void onKeepAliveResult(Bundle extras, Bundle extras2) {
    // Unbinds keepAliveChannel rather than connection, because keep-alive rounds bind through
    // their own connector.
    service.keepAliveChannel.unbind();
    AssetPackService.logger.log(4, "onKeepAlive(%b)", new Object[]{extras.getBoolean("keep_alive")});
  }

  public void onFailure(Bundle result) {
    service.connection.unbind();
    // A bundle without error_code reads as 0.
    int errorCode = result.getInt("error_code");
    AssetPackService.logger.log(6, "onError(%d)", new Object[]{errorCode});
    taskSource.setException(new AssetPackException(String.format("Asset pack service error %d", errorCode), errorCode));
  }
}
