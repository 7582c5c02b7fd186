package app.assetpack.impl;

/** PackBundleProvider's name for the state bundle (StateBundle). */
public interface ProgressHolder extends Settings {
}
