/*
 * Immutable response value built on Tag. It carries a status code, content length, flags,
 * modification time, retry count, etag, expiry time and a body stream.
 */
package app.assetpack.impl;

import java.io.InputStream;

public final class FileResponse extends Tag {
    public final int statusCode;
    public final long contentLength;
    public final int flags;
    public final long lastModified;
    public final int retryCount;
    public final String etag;
    public final long expiresAt;
    public final InputStream body;

    public FileResponse(int id, String msg, int statusCode, long contentLength, int flags, long lastModified, int retryCount, String etag, long expiresAt, InputStream body) {
        // Tag gets the id and message first, because Java runs the superclass constructor before
        // any field here is assigned.
        super(id, msg);
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.flags = flags;
        this.lastModified = lastModified;
        this.retryCount = retryCount;
        this.etag = etag;
        this.expiresAt = expiresAt;
        this.body = body;
    }

}
