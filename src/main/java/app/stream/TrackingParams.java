package app.stream;

/**
 * One caption track: medium is its URL, trackingId its display name, source the language code,
 * enabled whether it can be translated.
 */
public class TrackingParams {
    public String medium;
    public String trackingId;
    public String source;
    public boolean enabled;
}
