package app.assetpack.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import app.remote.protocol.AssetModuleServiceProxy;
import app.remote.protocol.CallbackName;
import app.remote.protocol.ServiceConnector;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Client of the Play Store's asset-module service: each call binds to the service and answers
 * through a ChunkCallback. The copy's tasks reach the one connector under several names
 * (connection, binderHolder, messageChannel, service) and the package name as packName and token.
 */
public final class AssetPackService implements PackStateManager {
  public static final CallbackName logger = new CallbackName("AssetPackServiceImpl");
  /** The library version the service is told of. */
  public static final int VERSION_CODE = 11000;
  public final String packageName;
  public final String packName;
  public final String token;
  public final AssetPackInfo progress;
  public final ServiceConnector<app.remote.protocol.AssetPackService> connection;
  public final ServiceConnector<app.remote.protocol.AssetPackService> binderHolder;
  public final ServiceConnector<app.remote.protocol.AssetPackService> messageChannel;
  public final ServiceConnector<app.remote.protocol.AssetPackService> service;
  public final ServiceConnector<app.remote.protocol.AssetPackService> keepAliveChannel;
  public final AtomicBoolean keepingAlive = new AtomicBoolean();

  public AssetPackService(Context context, AssetPackInfo progress) {
    this.packageName = context.getPackageName();
    this.packName = packageName;
    this.token = packageName;
    this.progress = progress;
    Intent intent = new Intent("com.google.android.play.core.assetmoduleservice.BIND_ASSET_MODULE_SERVICE").setPackage("com.android.vending");
    this.connection = new ServiceConnector<>(context, logger, "AssetPackService", intent, AssetModuleServiceProxy::new);
    this.binderHolder = connection;
    this.messageChannel = connection;
    this.service = connection;
    this.keepAliveChannel = new ServiceConnector<>(context, logger, "AssetPackService-keepAlive", intent, AssetModuleServiceProxy::new);
  }

  /** Reports the installed packs; the task ends with the names of the packs the store keeps. */
  @Override
  public final Task<List<String>> listEntries(Map<String, Long> installed) {
    TaskCompletionSource<List<String>> source = new TaskCompletionSource<>();
    connection.enqueueBind(new PackSyncTask(this, source, installed, source));
    return source.task;
  }

  @Override
  public final void clear() {
    keepAlive();
  }

  /** Keeps the service bound while a download goes on; one round at a time. */
  public final void keepAlive() {
    if (!keepingAlive.compareAndSet(false, true)) {
      logger.log(4, "Service is already kept alive.", new Object[0]);
      return;
    }
    TaskCompletionSource<Void> source = new TaskCompletionSource<>();
    keepAliveChannel.enqueueBind(new KeepAliveTask(this, source, source));
  }

  @Override
  public final Task<ParcelFileDescriptor> openFile(int sessionId, String packName, String sliceId, int chunk) {
    TaskCompletionSource<ParcelFileDescriptor> source = new TaskCompletionSource<>();
    connection.enqueueBind(new ChunkFileDescriptorTask(this, source, sessionId, packName, sliceId, chunk, source));
    return source.task;
  }

  @Override
  public final void writeFile(int sessionId, String packName, String sliceId, int chunk) {
    TaskCompletionSource<Void> source = new TaskCompletionSource<>();
    connection.enqueueBind(new ChunkTransferNotifier(this, source, sessionId, packName, sliceId, chunk, source));
  }

  @Override
  public final void deleteFile(int sessionId, String packName) {
    notifyModuleCompleted(sessionId, packName, 3);
  }

  /** Tells the service the pack is extracted; a failed call is retried retries more times. */
  public final void notifyModuleCompleted(int sessionId, String packName, int retries) {
    TaskCompletionSource<Void> source = new TaskCompletionSource<>();
    connection.enqueueBind(new NotifyModuleCompletedTask(this, source, sessionId, packName, source, retries));
  }

  @Override
  public final void trim(int sessionId) {
    TaskCompletionSource<Void> source = new TaskCompletionSource<>();
    connection.enqueueBind(new SessionNotifyTask(this, source, sessionId, source));
  }

  @Override
  public final void removeKeys(List<String> packNames) {
    TaskCompletionSource<Void> source = new TaskCompletionSource<>();
    connection.enqueueBind(new CancelDownloadsTask(this, source, packNames, source));
  }

  /** The version bundle that goes with every call. */
  public static Bundle versionTag() {
    Bundle bundle = new Bundle();
    bundle.putInt("playcore_version_code", VERSION_CODE);
    return bundle;
  }

  public static Bundle sessionVersion() {
    return versionTag();
  }

  public static Bundle defaultOptions() {
    return versionTag();
  }

  public static Bundle createVersionBundle() {
    return versionTag();
  }

  /** Names one chunk of a pack's slice within a session. */
  public static Bundle createRequest(int sessionId, String packName, String sliceId, int chunk) {
    Bundle bundle = new Bundle();
    bundle.putInt("session_id", sessionId);
    bundle.putString("module_name", packName);
    bundle.putString("slice_id", sliceId);
    bundle.putInt("chunk_number", chunk);
    return bundle;
  }

  public static Bundle createBundle(int sessionId, String packName, String sliceId, int chunk) {
    return createRequest(sessionId, packName, sliceId, chunk);
  }

  /** The version bundle with each installed pack's name and version. */
  public static Bundle toBundle(Map<String, Long> installed) {
    Bundle bundle = versionTag();
    ArrayList<Bundle> packs = new ArrayList<>();
    for (Map.Entry<String, Long> entry : installed.entrySet()) {
      Bundle pack = new Bundle();
      pack.putString("installed_asset_module_name", entry.getKey());
      pack.putLong("installed_asset_module_version", entry.getValue());
      packs.add(pack);
    }
    bundle.putParcelableArrayList("installed_asset_module", packs);
    return bundle;
  }
}
