/*
 * Keeps extraction session results by id and runs every access as a Producer while holding one
 * ReentrantLock, so callers going through execute, check or post never interleave. getResult fails
 * on an unknown id instead of returning null. packNameOf takes the first pack named in a state
 * broadcast's extras.
 */
package app.assetpack.impl;

import android.os.Bundle;

import app.remote.protocol.CallbackName;
import app.remote.protocol.Lazy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The extraction sessions by id. Every read or change of them runs as a Producer under one lock;
 * execute, check and post are the names the callers give that one step.
 */
public final class Bundle2 {
  public static final CallbackName logger = new CallbackName("ExtractorSessionStoreView");
  public final PackDirectory packDirectory;
  public final PackDirectory store;
  public final Lazy<? extends CacheOperations> service;
  public final AssetPackInfo progress;
  public final Lazy<Executor> executor;
  /**
   * A plain HashMap with no locking of its own, so reads and changes depend on running inside
   * execute. results is this same map object, not a copy.
   */
  public final Map<Integer, CacheResult> sessions = new HashMap<>();
  public final Map<Integer, CacheResult> results = sessions;
  public final ReentrantLock lock = new ReentrantLock();

  public Bundle2(ModuleList storage, Lazy<? extends CacheOperations> service, AssetPackInfo progress, Lazy<Executor> executor) {
    this.packDirectory = (PackDirectory) storage;
    this.store = packDirectory;
    this.service = service;
    this.progress = progress;
    this.executor = executor;
  }

  /**
   * The lock is held for the whole of step.produce(). The finally releases it even when the step
   * throws, so a failing step does not block later callers. Because the lock is reentrant, a step
   * may call execute again on the same thread.
   */
  public final <T> T execute(Producer<T> step) {
    lock.lock();
    try {
      return step.produce();
    } finally {
      lock.unlock();
    }
  }

  public final <T> T check(Producer<T> step) {
    return execute(step);
  }

  public final <T> T post(Producer<T> step) {
    return execute(step);
  }

  /**
   * An unknown id throws an AssetPackException that carries the id. For example, a missing session
   * 7 gives "Could not find session 7 while trying to get it".
   */
  public final CacheResult getResult(int sessionId) {
    CacheResult result = sessions.get(sessionId);
    if (result == null) {
      throw new AssetPackException(String.format("Could not find session %d while trying to get it", sessionId), sessionId);
    }
    return result;
  }

  /** The first pack a state broadcast names. */
  public static String packNameOf(Bundle extras) {
    ArrayList<String> names = extras.getStringArrayList("pack_names");
    // A missing list and an empty list are treated alike. With ["a", "b"], only "a" is returned.
    if (names == null || names.isEmpty()) {
      throw new AssetPackException("Session without pack received.");
    }
    return names.get(0);
  }
}
