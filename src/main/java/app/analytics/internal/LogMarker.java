/*
 * Holds text that formatValue prints verbatim, even when redacting.
 */
package app.analytics.internal;

public final class LogMarker {
  public final String text;

  public LogMarker(String text) {
    this.text = text;
  }
}
