/*
 * Mutable checkpoint of one file's extraction: its status, path, byte offset, remaining bytes and
 * previous chunk index. It compares and hashes by the value of all five fields.
 */
package app.assetpack.impl;

public final class PackageLookup {
    public int fileExtractionStatus;

    public String filePath;

    public long fileOffset;

    public long remainingBytes;

    public int previousChunk;

    public PackageLookup(int fileExtractionStatus, String filePath, long fileOffset, long remainingBytes,
            int previousChunk) {
        this.fileExtractionStatus = fileExtractionStatus;
        this.filePath = filePath;
        this.fileOffset = fileOffset;
        this.remainingBytes = remainingBytes;
        this.previousChunk = previousChunk;
    }

    /**
     * Leaves every field at its default: zero for the numbers and a null path.
     */
    public PackageLookup() {}

    @Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof PackageLookup) {
			PackageLookup that = (PackageLookup) obj;
			// Paths compare with equals, and two null paths count as equal.
			return this.fileExtractionStatus == that.fileExtractionStatus
					&& (this.filePath == null ? that.filePath == null : this.filePath.equals(that.filePath))
					&& this.fileOffset == that.fileOffset
					&& this.remainingBytes == that.remainingBytes
					&& this.previousChunk == that.previousChunk;
		}
		return false;
	}

	/**
	 * The fields are public and mutable, so changing one after the object is stored in a
	 * hash-based collection changes its hash and can hide it from lookups.
	 */
	@Override
	public int hashCode() {
		int h$ = 1;
		h$ *= 1000003;
		h$ ^= fileExtractionStatus;
		h$ *= 1000003;
		h$ ^= (filePath == null ? 0 : filePath.hashCode());
		h$ *= 1000003;
		// Folds the 64-bit offset into 32 bits by XOR of its high and low halves, the same way
		// Long.hashCode does.
		h$ ^= (int) ((fileOffset >>> 32) ^ fileOffset);
		h$ *= 1000003;
		h$ ^= (int) ((remainingBytes >>> 32) ^ remainingBytes);
		h$ *= 1000003;
		h$ ^= previousChunk;
		return h$;
	}

	@Override
	public String toString() {
		// The text is labelled SliceCheckpoint, not PackageLookup.
		return "SliceCheckpoint{"
				+ "fileExtractionStatus=" + fileExtractionStatus
				+ ", "
				+ "filePath=" + filePath
				+ ", "
				+ "fileOffset=" + fileOffset
				+ ", "
				+ "remainingBytes=" + remainingBytes
				+ ", "
				+ "previousChunk=" + previousChunk
				+ "}";
	}
}
