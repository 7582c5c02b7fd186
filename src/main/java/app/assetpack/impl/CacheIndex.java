/*
 * Value holder for a named, timestamped and sized record together with its list of file records.
 */
package app.assetpack.impl;

import java.util.List;

public final class CacheIndex {

    public final String name;
    public final long timestamp;
    /**
     * The only non-final field, so version alone can change after construction.
     */
    public int version;
    public final long size;
    public final List<FileRecord> entries;

    public CacheIndex(String name, long timestamp, int version, long size, List<FileRecord> entries) {
        this.name = name;
        this.timestamp = timestamp;
        this.version = version;
        this.size = size;
        this.entries = entries;
    }

}
