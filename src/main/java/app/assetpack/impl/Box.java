package app.assetpack.impl;

import app.remote.protocol.Lazy;

/** The asset-module service, fetched on first use. */
public final class Box {
  public final Lazy<PackStateManager> service;

  public Box(Lazy<PackStateManager> service) {
    this.service = service;
  }
}
