package app.assetpack.impl;

/** PackBundleProvider's name for the session result (SessionResult). */
public interface ErrorHolder extends ExtractionResources {
}
