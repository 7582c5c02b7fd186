/*
 * Factory that builds a new ExtractionRunner on each get() call from eight providers. Seven
 * dependencies are created on the spot and cast to their expected types; the state manager is
 * passed wrapped by MemoizedProvider.lazy instead, so get() itself does not create it.
 */
package app.assetpack.impl;

import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

public final class PackBundleProvider implements Provider {
  public final Provider<Bundle2> metadataSupplier;
  public final Provider<PackStateManager> stateSupplier;
  public final Provider<PackList> packsSupplier;
  public final Provider<SingleStateHolder> fileSupplier;
  public final Provider<ConfigHolder> configSupplier;
  public final Provider<ProgressHolder> progressSupplier;
  public final Provider<ErrorHolder> errorSupplier;
  public final Provider<SessionStateBundle> sessionSupplier;

  /**
   * Each argument is stored by position under a different field name, so callers must pass the
   * providers in exactly this order.
   */
  public PackBundleProvider(
      Provider<Bundle2> bundle2Provider,
      Provider<PackStateManager> stateManagerProvider,
      Provider<PackList> packListProvider,
      Provider<SingleStateHolder> singleStateHolderProvider,
      Provider<ConfigHolder> configHolderProvider,
      Provider<ProgressHolder> progressHolderProvider,
      Provider<ErrorHolder> errorHolderProvider,
      Provider<SessionStateBundle> sessionStateBundleProvider) {
    this.metadataSupplier = bundle2Provider;
    this.stateSupplier = stateManagerProvider;
    this.packsSupplier = packListProvider;
    this.fileSupplier = singleStateHolderProvider;
    this.configSupplier = configHolderProvider;
    this.progressSupplier = progressHolderProvider;
    this.errorSupplier = errorHolderProvider;
    this.sessionSupplier = sessionStateBundleProvider;
  }

  @Override
  public final Object get() {
    // Every call creates fresh instances; if a provider yields an object of another type, its cast
    // throws ClassCastException here.
    return new ExtractionRunner(
        (Bundle2) this.metadataSupplier.create(),
        MemoizedProvider.lazy(this.stateSupplier),
        (PackList) this.packsSupplier.create(),
        (SingleStateHolder) this.fileSupplier.create(),
        (ConfigHolder) this.configSupplier.create(),
        (ProgressHolder) this.progressSupplier.create(),
        (ErrorHolder) this.errorSupplier.create(),
        (SessionStateBundle) this.sessionSupplier.create());
  }
}
