package app.assetpack.impl;

/** ExtractionRunner's name for the session result (SessionResult). */
public interface ExtractionResources {
}
