package app.assetpack.impl;

/** ExtractionRunner's name for the state bundle (StateBundle). */
public interface Settings {
}
