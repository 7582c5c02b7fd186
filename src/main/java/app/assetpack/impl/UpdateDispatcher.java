/*
 * Turns each session update into an AssetPackState. handleBroadcast checks that the state bundle
 * names exactly one pack, builds that pack's state with stateOf, and queues a ListenerNotifierTask
 * on the I/O executor. startService feeds local testing's intents down the same path.
 */
package app.assetpack.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.flags.ExtractorFlags;
import app.remote.protocol.CallbackName;
import app.remote.protocol.Lazy;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.internal.i;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Hears the pack state broadcasts of the asset-module service and hands each state to the
 * registered listeners, on the main thread, when the session may take that state.
 */
public final class UpdateDispatcher extends PackMetadata {
  public static final String ACTION = "com.google.android.play.core.assetpacks.receiver.ACTION_SESSION_UPDATE_ASSET_PACKS";
  public static final String EXTRA_SESSION_STATE = "com.google.android.play.core.assetpacks.receiver.EXTRA_SESSION_STATE";
  public final Bundle2 state;
  public final ExtractionRunner runner;
  public final Lazy<CacheOperations> notifier;
  public final AssetPackInfo progress;
  public final ExtractorFlags flags;
  public final Lazy<Executor> ioExecutor;
  public final Lazy<Executor> callbackExecutor;
  public final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * The EmptyHolder argument is not kept.
   */
  public UpdateDispatcher(Context context, Bundle2 state, ExtractionRunner runner, Lazy<CacheOperations> notifier, AssetPackInfo progress, EmptyHolder unused, ExtractorFlags flags, Lazy<Executor> ioExecutor, Lazy<Executor> callbackExecutor) {
    super(new CallbackName("AssetPackServiceListenerRegistry"), new IntentFilter(ACTION), context);
    this.state = state;
    this.runner = runner;
    this.notifier = notifier;
    this.progress = progress;
    this.flags = flags;
    this.ioExecutor = ioExecutor;
    this.callbackExecutor = callbackExecutor;
  }

  @Override
  public final void handleBroadcast(Context context, Intent intent) {
    Bundle extras = intent.getBundleExtra(EXTRA_SESSION_STATE);
    ArrayList<String> names = extras == null ? null : extras.getStringArrayList("pack_names");
    // Missing extras, a missing list, and bundles naming zero packs or several are all logged and
    // dropped, since only one state is built per update.
    if (names == null || names.size() != 1) {
      dispatcher.log(6, "Corrupt bundle received from broadcast.", new Object[0]);
      return;
    }
    // The state is built here, and the rest of the work runs on the I/O executor rather than in
    // this call.
    ioExecutor.get().execute(new ListenerNotifierTask(this, extras, stateOf(extras, names.get(0))));
  }

  /** Local testing hands its states over here instead of broadcasting them. */
  public final void startService(Context context, Intent intent) {
    handleBroadcast(context, intent);
  }

  public final void notifyListener(AssetPackState packState) {
    notifyListeners(packState);
  }

  /** The pack's state from a state bundle, whose keys are suffixed with ":" and the pack name. */
  public static AssetPackState stateOf(Bundle extras, String name) {
    // Absent keys read as 0, so a bundle without progress gives 0 bytes and 0 percent.
    long downloaded = extras.getLong(i.e("bytes_downloaded", name));
    long total = extras.getLong(i.e("total_bytes_to_download", name));
    // The percentage is 100 * downloaded / total in long arithmetic, truncated, so 250 of 1000
    // bytes gives 25 and 999 of 1000 gives 99. A total of 0 or less gives 0 instead of dividing by
    // zero.
    return new AssetPackStateValue(name, extras.getInt(i.e("status", name)), extras.getInt(i.e("error_code", name)), downloaded, total, total > 0 ? (int) (100 * downloaded / total) : 0, extras.getInt(i.e("update_availability", name)));
  }
}
