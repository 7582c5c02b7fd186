/*
 * Ranged byte source: openStream yields bytes from an offset for a length, and size gives the
 * total.
 */
package app.remote.protocol;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class ByteSource implements Closeable {
    public abstract InputStream openStream(final long offset, final long length) throws IOException;
    
    public abstract long size();
}
