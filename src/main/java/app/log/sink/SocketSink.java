/*
 * Forwards its string to ParamBuilder, whose constructor may throw UnsupportedEncodingException,
 * so callers must handle it.
 */
package app.log.sink;

import app.crypto.strings.ParamBuilder;

import java.io.UnsupportedEncodingException;

public class SocketSink extends ParamBuilder {
    public SocketSink(String str) throws UnsupportedEncodingException {
        super(str);
    }
}
