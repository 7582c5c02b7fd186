/*
 * Chooses which CacheOperations implementation to hand out, based on whether a local testing
 * directory can be read for the app's Context. Both candidates are wrapped with
 * MemoizedProvider.lazy, but get is called on only the chosen one.
 */
package app.assetpack.impl;

import android.content.Context;

import app.remote.protocol.Lazy;
import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;
import com.google.android.play.core.internal.br;

public final class ProviderSelector implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<AssetPackService> storeProvider;
  public final Provider<SplitInstallService> fallbackProvider;

  public ProviderSelector(Provider<Context> contextProvider, Provider<AssetPackService> storeProvider, Provider<SplitInstallService> fallbackProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public final Object get() {
    Context context = ((ContextProvider) this.contextProvider).get();
    // Only one of these two Lazy wrappers has get called below. The result of that call must be
    // castable to CacheOperations, or the cast throws.
    Lazy storeLazy = MemoizedProvider.lazy(storeProvider);
    Lazy lazy = MemoizedProvider.lazy(fallbackProvider);

    CacheOperations cacheOperations;

    // A non-null local testing directory selects the SplitInstallService-backed provider. When the
    // directory is null, the AssetPackService-backed one is used.
    if (LocalTestingConfig.readLocalTestingDir(context) != null) {
      cacheOperations = (CacheOperations) lazy.get();
    } else {
      cacheOperations = (CacheOperations) storeLazy.get();
    }

    br.j(cacheOperations);
    return cacheOperations;
  }
}
