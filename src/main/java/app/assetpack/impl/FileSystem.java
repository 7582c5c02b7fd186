package app.assetpack.impl;

/** ExtractionRunner's name for the pack directory holder (PackDirectoryHolder). */
public interface FileSystem {
}
