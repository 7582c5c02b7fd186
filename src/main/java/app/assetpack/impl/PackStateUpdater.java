/*
 * Turns listening for pack state on or off through the receiver registry held as configSource, and
 * starts a pack scan on a background executor when listening turns on while no receiver was
 * registered.
 */
package app.assetpack.impl;

import android.os.Handler;
import android.os.Looper;

import app.process.ProcessInfo;
import app.remote.protocol.CallbackName;
import app.remote.protocol.Lazy;
import broadcast.state.ReceiverRegistry;

import java.util.concurrent.Executor;

public final class PackStateUpdater {
  public static final CallbackName TAG = new CallbackName("AssetPackManager");
  public final PackDirectory manager;
  public final Lazy<PackStateManager> stateSource;
  public final PackMetadata configSource;
  public final Lazy<Executor> executor;

  public final void updateReadyState(boolean ready) {
    boolean alreadyReady;

    ReceiverRegistry lock = this.configSource;
    synchronized (lock) {
      // Read under the registry's lock before the flag changes, so it tells whether a receiver
      // existed before this call.
      alreadyReady = this.configSource.receiver != null;
    }

    ReceiverRegistry registry = this.configSource;
    synchronized (registry) {
      registry.listening = ready;
      registry.updateRegistration();
    }

    // When a receiver already existed, or listening is being turned off, no scan is scheduled.
    if (ready && !alreadyReady) {
      this.executor.get().execute(new PackScanTask(this));
    }
  }

  public PackStateUpdater(
      PackDirectory manager,
      Lazy<PackStateManager> stateSource,
      PackMetadata configSource,
      ProcessInfo callbackSource,
      Bundle2 packSource,
      AssetPackInfo sessionSource,
      EmptyHolder clientSource,
      Lazy<Executor> executor) {
    new Handler(Looper.getMainLooper());
    this.manager = manager;
    this.stateSource = stateSource;
    this.configSource = configSource;
    this.executor = executor;
  }
}
