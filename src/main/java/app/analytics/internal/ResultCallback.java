/*
 * Callback receiving a named result's status, error, response bytes and headers.
 */
package app.analytics.internal;

import java.util.List;
import java.util.Map;

public interface ResultCallback {
  void onResult(String name, int status, Throwable error, byte[] response, Map<String, List<String>> headers);
}
