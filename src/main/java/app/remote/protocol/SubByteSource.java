/*
 * View of a byte range inside another ByteSource: offsets are shifted by start and clamped to the
 * underlying size. With a 100-byte source, new SubByteSource(src, 90, 20) gives start 90, end 100,
 * size 10.
 */
package app.remote.protocol;

import java.io.IOException;
import java.io.InputStream;

public final class SubByteSource extends ByteSource
{
    public final long end;
    public final ByteSource source;
    public final long start;
    
    public SubByteSource(final ByteSource source, final long n, final long n2) {
        this.source = source;
        this.start = this.clamp(n);
        this.end = this.clamp(this.start + n2);
    }
    
    @Override
    public final void close() {
    }
    
    @Override
    public final InputStream openStream(final long n, final long n2) throws IOException {
        final long clamp = this.clamp(this.start + n);
        // Both bounds are clamped against the underlying source, not end: with start 10 and a
        // 100-byte source, openStream(5, 50) reads 50 bytes from 15.
        final long clamp2 = this.clamp(n2 + clamp);
        return this.source.openStream(clamp, clamp2 - clamp);
    }
    
    @Override
    public final long size() {
        return this.end - this.start;
    }

    // Limits a position to the bounds of the underlying source.
    public final long clamp(final long n) {
        if (n < 0L) {
            return 0L;
        }
        return n > this.source.size() ? this.source.size() : n;
    }
}
