package app.assetpack.impl;

/**
 * Receives what SlicedFileWriter does not write out as files: zip headers, the start of each
 * stored entry, and the bytes of the others.
 */
public interface ExtractionListener {
    void onHeader(byte[] header, int length);

    void onFileStart(byte[] header);

    void onChunk(long offset, byte[] buffer, int position, int length);
}
