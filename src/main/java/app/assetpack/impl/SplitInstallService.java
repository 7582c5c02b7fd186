/*
 * Serves asset packs from a local folder instead of the Play Store. listEntries and slices read
 * pack names from file names, and openFile opens a slice file read-only. deleteFile schedules a
 * completion on the executor, and notifyModuleCompleted builds a state bundle and queues it for
 * the dispatcher. writeFile, trim and removeKeys only log.
 */
package app.assetpack.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import app.remote.protocol.CallbackName;
import app.remote.protocol.Lazy;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.common.LocalTestingException;
import com.google.android.play.core.internal.i;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The asset-module service of local testing, chosen when the manifest names a local_testing_dir:
 * the folder holds one file per slice, {pack}-{slice}.apk, and the states it reports go straight
 * to the listener registry (launcher) instead of through a broadcast.
 */
public final class SplitInstallService implements PackStateManager {
  public static final CallbackName logger = new CallbackName("FakeAssetPackService");
  /** The extension of the slice files in the local testing folder. */
  public static final String defaultConfig = ".apk";
  public final File dir;
  public final UpdateDispatcher launcher;
  public final PackProgressMap progress;
  public final Context context;
  public final VersionCodeCache versions;
  public final Lazy<Executor> executor;

  public SplitInstallService(File dir, UpdateDispatcher launcher, PackProgressMap progress, Context context, VersionCodeCache versions, Lazy<Executor> executor) {
    this.dir = dir;
    this.launcher = launcher;
    this.progress = progress;
    this.context = context;
    this.versions = versions;
    this.executor = executor;
  }

  /** The packs the local testing folder holds. */
  @Override
  public final Task<List<String>> listEntries(Map<String, Long> installed) {
    // The installed map is not consulted. The result is just the distinct pack names, in the order
    // the folder lists them.
    List<String> packs = new ArrayList<>();
    for (File slice : slices(null)) {
      // The pack name is everything before the first '-', so "main-base.apk" counts as pack
      // "main". slices() only returns names whose '-' is past index 0, so this name is never
      // empty.
      String pack = slice.getName().substring(0, slice.getName().indexOf('-'));
      if (!packs.contains(pack)) {
        packs.add(pack);
      }
    }
    TaskCompletionSource<List<String>> source = new TaskCompletionSource<>();
    source.setResult(packs);
    return source.task;
  }

  /** The files of the pack's slices, or of all packs when packName is null. */
  public final List<File> slices(String packName) {
    List<File> slices = new ArrayList<>();
    // A null folder or a failed listing gives an empty list rather than an error.
    File[] files = dir == null ? null : dir.listFiles();
    if (files != null) {
      for (File file : files) {
        String name = file.getName();
        // A pack filter matches only names that start with the pack name followed by a dash, so
        // pack "a" does not pick up "ab-x.apk".
        if (name.endsWith(defaultConfig) && name.indexOf('-') > 0 && (packName == null || name.startsWith(packName + "-"))) {
          slices.add(file);
        }
      }
    }
    return slices;
  }

  @Override
  public final void clear() {
    // Nothing is bound, so nothing is kept alive.
  }

  @Override
  public final Task<ParcelFileDescriptor> openFile(int sessionId, String packName, String sliceId, int chunk) {
    TaskCompletionSource<ParcelFileDescriptor> source = new TaskCompletionSource<>();
    // Each slice is one whole file, so sessionId and chunk play no part in the path. For example,
    // pack "main" with slice "base" opens "main-base.apk".
    File file = new File(dir, packName + "-" + sliceId + defaultConfig);
    try {
      source.setResult(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    } catch (FileNotFoundException e) {
      // A missing file fails the returned task instead of throwing from this call.
      source.setException(new LocalTestingException("Local testing slice file not found: " + file, e));
    }
    return source.task;
  }

  @Override
  public final void writeFile(int sessionId, String packName, String sliceId, int chunk) {
    logger.log(4, "notifyChunkTransferred", new Object[0]);
  }

  @Override
  public final void deleteFile(int sessionId, String packName) {
    // The completion runs on the lazily fetched executor, not within this call.
    executor.get().execute(new ModuleCompletionNotifier(this, sessionId, packName));
  }

  @Override
  public final void trim(int sessionId) {
    logger.log(4, "notifySessionFailed", new Object[0]);
  }

  @Override
  public final void removeKeys(List<String> packNames) {
    logger.log(4, "cancelDownloads", new Object[0]);
  }

  /** Reports the pack's new status for the session to the listener registry. */
  public final void notifyModuleCompleted(int sessionId, String packName, int status) throws LocalTestingException {
    List<File> slices = slices(packName);
    // With no slice files the pack cannot be reported, so this throws before any state is built.
    if (slices.isEmpty()) {
      throw new LocalTestingException("No local testing files for pack " + packName);
    }
    // Downloaded and total bytes are both the slices' summed sizes. For example, files of 3 MB and
    // 2 MB report 5 MB of 5 MB, which stateOf turns into 100 percent.
    long bytes = 0;
    for (File slice : slices) {
      bytes += slice.length();
    }
    Bundle extras = new Bundle();
    extras.putInt("session_id", sessionId);
    extras.putInt("app_version_code", versions.getVersionCode());
    ArrayList<String> names = new ArrayList<>();
    names.add(packName);
    extras.putStringArrayList("pack_names", names);
    // The per-pack keys are built with i.e and the pack name, the same way
    // UpdateDispatcher.stateOf reads them back.
    extras.putInt(i.e("status", packName), status);
    extras.putInt(i.e("error_code", packName), AssetPackErrorCode.NO_ERROR);
    extras.putLong(i.e("bytes_downloaded", packName), bytes);
    extras.putLong(i.e("total_bytes_to_download", packName), bytes);
    // The intent carries the same action and extra as the service's broadcast, the form
    // handleBroadcast expects. That method drops a bundle unless it names exactly one pack, which
    // this one always does.
    Intent intent = new Intent(UpdateDispatcher.ACTION).putExtra(UpdateDispatcher.EXTRA_SESSION_STATE, extras);
    executor.get().execute(new ServiceStartTask(this, intent));
  }
}
