/*
 * Creates HttpURLConnection objects with fixed settings and reads a connection's whole response
 * body into a byte array. openConnection only configures the connection; the request is actually
 * made when readAll first asks for its input stream.
 */
package app.analytics.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Component that opens HTTP connections and reads their responses.
 */
public final class HttpFetcher extends AppComponent {
  public final SSLSocketFactory sslSocketFactory = null;

  public HttpFetcher(AppContext owner) {
    super(owner);
  }

  public static byte[] readAll(HttpURLConnection connection) throws IOException {
    InputStream in = null;
    try {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      in = connection.getInputStream();
      // Reads in 1024-byte chunks until read reports no bytes (-1 at end of stream); the finally
      // block closes the stream even when a read throws.
      byte[] chunk = new byte[1024];
      while (true) {
        int len = in.read(chunk);
        if (len <= 0) {
          break;
        }
        buffer.write(chunk, 0, len);
      }
      return buffer.toByteArray();
    } finally {
      if (in != null) {
        in.close();
      }
    }
  }

  @Override
  public final boolean isDisabled() {
    return false;
  }

  public final HttpURLConnection openConnection(URL url) throws IOException {
    URLConnection urlConnection = url.openConnection();
    // Schemes that do not give an HTTP connection, such as file:, produce a different
    // URLConnection type and are rejected with an IOException.
    if (!(urlConnection instanceof HttpURLConnection)) {
      throw new IOException("Failed to obtain HTTP connection");
    }
    if (sslSocketFactory != null && (urlConnection instanceof HttpsURLConnection)) {
      ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
    }
    HttpURLConnection conn = (HttpURLConnection) urlConnection;
    conn.setDefaultUseCaches(false);
    // Timeouts are in milliseconds, 60 s to connect and 61 s per read; redirects are not followed,
    // so a 3xx response reaches the caller as is, and setDefaultUseCaches turns caching off by
    // default for connections created afterwards.
    conn.setConnectTimeout(60000);
    conn.setReadTimeout(61000);
    conn.setInstanceFollowRedirects(false);
    conn.setDoInput(true);
    return conn;
  }
}
