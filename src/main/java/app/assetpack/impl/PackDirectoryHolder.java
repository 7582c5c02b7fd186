package app.assetpack.impl;

/** Hands the pack storage to the extraction steps that write files. */
public final class PackDirectoryHolder implements ConfigHolder {
  public final PackDirectory directory;

  public PackDirectoryHolder(PackDirectory directory) {
    this.directory = directory;
  }
}
