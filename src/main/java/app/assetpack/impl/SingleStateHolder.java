package app.assetpack.impl;

/** Hands the pack storage to one extraction step. */
public final class SingleStateHolder {
  public final ModuleList storage;

  public SingleStateHolder(ModuleList storage) {
    this.storage = storage;
  }
}
