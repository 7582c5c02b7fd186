/*
 * Groups the pack storage, a lazily fetched service and the extractor flags, so the extraction's
 * result steps can take them as one ErrorHolder.
 */
package app.assetpack.impl;

import app.flags.ExtractorFlags;
import app.remote.protocol.Lazy;

/** Storage, service and flags of the extraction's result steps. */
public final class SessionResult implements ErrorHolder {
  public final ModuleList storage;
  public final Lazy<CacheOperations> service;
  public final ExtractorFlags flags;

  public SessionResult(ModuleList storage, Lazy<CacheOperations> service, ExtractorFlags flags) {
    this.storage = storage;
    this.service = service;
    this.flags = flags;
  }
}
