package app.assetpack.impl;

/** PackBundleProvider's name for the pack bundle (PackBundle). */
public interface PackList extends StateStore {
}
