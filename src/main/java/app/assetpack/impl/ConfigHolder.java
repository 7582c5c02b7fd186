package app.assetpack.impl;

/** PackBundleProvider's name for the pack directory holder (PackDirectoryHolder). */
public interface ConfigHolder extends FileSystem {
}
