/*
 * Groups what the extraction's state steps share, so they can be passed as one ProgressHolder.
 */
package app.assetpack.impl;

import java.util.concurrent.Executor;

import app.remote.protocol.Lazy;

/** Storage, service, sessions, executor and progress map of the extraction's state steps. */
public final class StateBundle implements ProgressHolder {
  public final PackDirectory store;
  public final Lazy<CacheOperations> service;
  /**
   * The shared session store; reads and changes of sessions go through its lock.
   */
  public final Bundle2 sessions;
  public final Lazy<Executor> executor;
  public final AssetPackInfo progress;

  public StateBundle(PackDirectory store, Lazy<CacheOperations> service, Bundle2 sessions, Lazy<Executor> executor, AssetPackInfo progress) {
    this.store = store;
    this.service = service;
    this.sessions = sessions;
    this.executor = executor;
    this.progress = progress;
  }
}
