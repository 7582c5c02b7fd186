/*
 * Scans the pack directory for installed packs, reads each found pack's size and passes the
 * name-to-size map to the state manager. Handlers are then attached to the resulting listing task:
 * a StaleFileRemover on success and SyncFailureLogger on failure, each run on the executor from
 * the shared updater. A directory error is logged and ends the scan early, but the packs collected
 * so far are still sized and reported.
 */
package app.assetpack.impl;

import android.util.Log;

import app.tasks.OnFailureDispatcher;
import app.tasks.OnFailureListener;
import app.tasks.OnSuccessDispatcher;
import app.tasks.Task;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public final class PackScanTask implements Runnable {

  public final PackStateUpdater scanContext;

  public PackScanTask(PackStateUpdater scanContext) {
    this.scanContext = scanContext;
  }

  @Override
  public final void run() {
    Iterator<File> iterator;
    PackStateUpdater scanContext = this.scanContext;
    PackStateManager stateManager = scanContext.stateSource.get();

    PackDirectory manager = scanContext.manager;

    HashMap<String, Long> sizes = new HashMap<>();
    HashMap<String, AssetPackLocation> packs = new HashMap<>();

    try {
      iterator = manager.listPackFiles().iterator();

      // The loop ends when the iterator runs out or when an IOException from scanPack breaks out
      // of it; entries already put in the map are kept.
      do {
        try {
          if (!iterator.hasNext()) {
            break;
          }

          File packFile = iterator.next();
          AssetPackLocation pack = manager.scanPack(packFile.getName());
          // Files for which scanPack returns null are left out of both maps.
          if (pack != null) {
            packs.put(packFile.getName(), pack);
          }
        } catch (IOException e) {
          PackDirectory.logger.log(Log.ERROR, "Could not process directory while scanning installed packs: %s", new Object[]{e});
          break;
        }
      } while (true);

    } catch (IOException e) {
      PackDirectory.logger.log(Log.ERROR, "Could not process directory while scanning installed packs: %s", new Object[]{e});
    }

    Set<String> keySet = packs.keySet();
    for (String packName : keySet) {
      // Sizes are read by the same file name used as the map key.
      sizes.put(packName, manager.readPackSize(packName));
    }
    Task listTask = stateManager.listEntries(sizes);
    Executor executor = this.scanContext.executor.get();
    PackDirectory manager1 = this.scanContext.manager;
    StaleFileRemover scanCallback = new StaleFileRemover(manager1);
    listTask.listeners.addListener(new OnSuccessDispatcher(executor, scanCallback));
    listTask.dispatchIfComplete();
    Executor executor1 = this.scanContext.executor.get();
    OnFailureListener scanLogger = SyncFailureLogger.INSTANCE;
    listTask.listeners.addListener(new OnFailureDispatcher(executor1, scanLogger));
    listTask.dispatchIfComplete();
  }

}
