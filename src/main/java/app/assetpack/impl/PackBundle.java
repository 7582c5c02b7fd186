package app.assetpack.impl;

import app.remote.protocol.Lazy;

/** The storage, service, listener registry and progress map that one extraction works with. */
public final class PackBundle implements PackList {
  public final PackDirectory directory;
  public final Lazy<PackStateManager> service;
  public final Lazy<PackMetadata> listeners;
  public final AssetPackInfo progress;

  public PackBundle(PackDirectory directory, Lazy<PackStateManager> service, Lazy<PackMetadata> listeners, AssetPackInfo progress) {
    this.directory = directory;
    this.service = service;
    this.listeners = listeners;
    this.progress = progress;
  }
}
