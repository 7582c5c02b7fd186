/*
 * Factory that builds a new PackStateUpdater on each get() call from eight providers. Six are
 * created immediately and cast; the state manager and executor are passed wrapped by
 * MemoizedProvider.lazy, so get() does not create them, and the executor is first requested when
 * updateReadyState schedules a scan.
 */
package app.assetpack.impl;

import app.process.ProcessInfo;
import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

import java.util.concurrent.Executor;

public final class PackStateUpdaterProvider implements Provider {
  public final Provider<PackDirectory> managerSource;
  public final Provider<PackStateManager> stateSource;
  public final Provider<PackMetadata> configSource;
  public final Provider<ProcessInfo> callbackSource;
  public final Provider<Bundle2> packSource;
  public final Provider<AssetPackInfo> listenerSource;
  public final Provider<EmptyHolder> clientSource;
  public final Provider<Executor> executorSource;

  /**
   * Parameter names differ from field names; each argument is stored by position, and get() hands
   * the results to the PackStateUpdater constructor in the same order.
   */
  public PackStateUpdaterProvider(
      Provider<PackDirectory> packInfoProvider,
      Provider<PackStateManager> stateManagerProvider,
      Provider<PackMetadata> configHolderProvider,
      Provider<ProcessInfo> processInfoProvider,
      Provider<Bundle2> bundle2Provider,
      Provider<AssetPackInfo> assetPackInfoProvider,
      Provider<EmptyHolder> emptyHolderProvider,
      Provider<Executor> executorProvider) {
    this.managerSource = packInfoProvider;
    this.stateSource = stateManagerProvider;
    this.configSource = configHolderProvider;
    this.callbackSource = processInfoProvider;
    this.packSource = bundle2Provider;
    this.listenerSource = assetPackInfoProvider;
    this.clientSource = emptyHolderProvider;
    this.executorSource = executorProvider;
  }

  @Override
  public final Object get() {
    // A provider yielding an object of another type makes its cast throw ClassCastException.
    return new PackStateUpdater(
        (PackDirectory) this.managerSource.create(),
        MemoizedProvider.lazy(this.stateSource),
        (PackMetadata) this.configSource.create(),
        (ProcessInfo) this.callbackSource.create(),
        (Bundle2) this.packSource.create(),
        (AssetPackInfo) this.listenerSource.create(),
        (EmptyHolder) this.clientSource.create(),
        MemoizedProvider.lazy(this.executorSource));
  }
}
