/*
 * Immutable record of one file: its path, checksum, modification time, flags, version and a list
 * of BooleanHolder chunks.
 */
package app.assetpack.impl;

import java.util.List;

public final class FileRecord {

    public final String path;
    public final String checksum;
    public final long lastModified;
    public final List<BooleanHolder> chunks;
    public final int flags;
    public final int version;

    public FileRecord(String path, String checksum, long lastModified, List<BooleanHolder> chunks, int flags, int version) {
        this.path = path;
        this.checksum = checksum;
        this.lastModified = lastModified;
        // The chunk list is stored by reference, so later changes to that list show through here.
        this.chunks = chunks;
        this.flags = flags;
        this.version = version;
    }

}
