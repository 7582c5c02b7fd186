/*
 * Provider that resolves the Context through a ContextProvider and returns whatever
 * LocalTestingConfig.readLocalTestingDir gives for it. That result may be null, which
 * ProviderSelector tests for.
 */
package app.assetpack.impl;

import android.content.Context;

import app.remote.protocol.Provider;

public final class PackStateProvider implements Provider {
  public final Provider<Context> contextProvider;

  public PackStateProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    Context context = ((ContextProvider) this.contextProvider).get();
    return LocalTestingConfig.readLocalTestingDir(context);
  }
}
