/*
 * Provider that resolves the Context through a ContextProvider and wraps it in a new
 * VersionCodeCache on every get, so separate calls yield caches that look up the version
 * independently.
 */
package app.assetpack.impl;

import android.content.Context;

import app.remote.protocol.Provider;

public final class VersionCodeCacheProvider implements Provider {
  public final Provider<Context> contextProvider;

  public VersionCodeCacheProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    Context context = ((ContextProvider) this.contextProvider).get();
    return new VersionCodeCache(context);
  }
}
