/*
 * Immutable holder of two integers and a CacheIndex header, all set once by the constructor.
 */
package app.assetpack.impl;

public final class CacheResult {

    public final int index;
    public final int count;
    public final CacheIndex header;

    public CacheResult(int index, int count, CacheIndex header) {
        this.index = index;
        this.count = count;
        this.header = header;
    }

}
