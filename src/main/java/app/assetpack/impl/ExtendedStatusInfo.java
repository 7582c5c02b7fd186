/*
 * A Tag with a level and message, extended with an error code, a downloaded byte count and a pack
 * name.
 */
package app.assetpack.impl;

public final class ExtendedStatusInfo extends Tag {

    public final int errorCode;
    public final long bytesDownloaded;
    public final String packName;

    public ExtendedStatusInfo(int level, String message, int errorCode, long bytesDownloaded, String packName) {
        super(level, message);
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.packName = packName;
    }
}
