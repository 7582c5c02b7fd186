/*
 * Builds a new PackDirectory from a context and a version code cache on each get() call.
 */
package app.assetpack.impl;

import android.content.Context;

import app.remote.protocol.Provider;

public final class PackManagerProvider implements Provider {
  public final Provider<Context> contextSource;
  public final Provider<VersionCodeCache> configSource;

  public PackManagerProvider(Provider<Context> contextProvider, Provider<VersionCodeCache> versionCodeCacheProvider) {
    this.contextSource = contextProvider;
    this.configSource = versionCodeCacheProvider;
  }

  @Override
  public final Object get() {
    // The context provider is cast to ContextProvider, so any other Provider implementation throws
    // ClassCastException here.
    return new PackDirectory((Context) ((ContextProvider) this.contextSource).create(), (VersionCodeCache) this.configSource.create());
  }
}
