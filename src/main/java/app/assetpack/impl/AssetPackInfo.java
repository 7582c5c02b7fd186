package app.assetpack.impl;

/**
 * The pack progress map as most of the copy names it; PackProgressMap is the one kind there is.
 */
public abstract class AssetPackInfo {
}
