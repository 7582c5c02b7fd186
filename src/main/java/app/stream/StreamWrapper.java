package app.stream;

/**
 * A redirect of a page: tag is the new link, entry its tracking data.
 */
public class StreamWrapper {
    public String tag;
    public TrackingInfo entry;
}
