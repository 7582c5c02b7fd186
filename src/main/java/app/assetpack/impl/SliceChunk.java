/*
 * Immutable descriptor of one chunk of a slice, extending Tag with a code and message. It carries
 * the extraction status, file offset and path, slice size, chunk index and count, remaining bytes,
 * slice id and an input stream.
 */
package app.assetpack.impl;

import java.io.InputStream;

public final class SliceChunk extends Tag {
	public final int extractionStatus;

	public final long fileOffset;

	public final String filePath;

	public final int sliceSize;

	public final int chunkIndex;

	public final int chunkCount;

	public final long remainingBytes;

	public final int sliceId;

	public final InputStream stream;

	public SliceChunk(int code,
			   String message,
			   int extractionStatus,
			   long fileOffset,
			   String filePath,
			   int sliceSize,
			   int chunkIndex,
			   int chunkCount,
			   long remainingBytes,
			   int sliceId,
			   InputStream stream) {
		super(code, message);
		this.extractionStatus = extractionStatus;
		this.fileOffset = fileOffset;
		this.filePath = filePath;
		this.sliceSize = sliceSize;
		this.chunkIndex = chunkIndex;
		this.chunkCount = chunkCount;
		this.remainingBytes = remainingBytes;
		this.sliceId = sliceId;
		this.stream = stream;
	}

	public final boolean isLastChunk() {
		// True for index chunkCount minus one: with chunkCount 3, index 2 is last because 2 + 1 ==
		// 3.
		return chunkIndex + 1 == chunkCount;
	}
}
