/*
 * Wraps the PackDirectory from the inner provider in a PackDirectoryHolder, creating a new holder
 * on every get().
 */
package app.assetpack.impl;

import app.remote.protocol.Provider;

public final class TransformingProvider implements Provider {
  public final Provider<PackDirectory> innerProvider;

  public TransformingProvider(Provider<PackDirectory> innerProvider) {
    this.innerProvider = innerProvider;
  }

  @Override
  public final Object get() {
    return new PackDirectoryHolder((PackDirectory) innerProvider.get());
  }
}
