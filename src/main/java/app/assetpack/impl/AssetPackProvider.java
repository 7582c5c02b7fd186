/*
 * Factory that builds a new PackBundle on each get call. The directory and pack-info providers are
 * resolved immediately on every call. The state-manager and metadata providers are instead wrapped
 * as Lazy handles through MemoizedProvider.lazy and passed to the bundle unresolved.
 */
package app.assetpack.impl;

import app.remote.protocol.Lazy;
import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

public final class AssetPackProvider implements Provider {

  public final Provider<PackMetadata> assetsLocationProvider;

  public AssetPackProvider(
      Provider<PackDirectory> baseProvider,
      Provider<PackStateManager> locationProvider,
      Provider<PackMetadata> assetsLocationProvider,
      Provider<AssetPackInfo> packProvider) {
    this.baseProvider = baseProvider;
    this.locationProvider = locationProvider;
    this.assetsLocationProvider = assetsLocationProvider;
    this.packProvider = packProvider;
  }

  public final Provider<PackDirectory> baseProvider;
  public final Provider<PackStateManager> locationProvider;
  public final Provider<AssetPackInfo> packProvider;

  @Override
  public final Object get() {
    Object base = this.baseProvider.get();
    Lazy<PackStateManager> locationProvider = MemoizedProvider.lazy(this.locationProvider);
    Lazy<PackMetadata> assetsLocationProvider = MemoizedProvider.lazy(this.assetsLocationProvider);
    Object pack = this.packProvider.get();
    return new PackBundle((PackDirectory) base, locationProvider, assetsLocationProvider, (AssetPackInfo) pack);
  }
}
