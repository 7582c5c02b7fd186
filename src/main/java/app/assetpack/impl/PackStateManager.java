package app.assetpack.impl;

/**
 * The asset-module service as the copy's wiring names it: the Play Store client
 * (AssetPackService) or, with a local testing folder, SplitInstallService.
 */
public interface PackStateManager extends CacheOperations {
}
