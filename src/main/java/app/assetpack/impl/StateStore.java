package app.assetpack.impl;

/** ExtractionRunner's name for the pack bundle (PackBundle). */
public interface StateStore {
}
