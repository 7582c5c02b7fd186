package app.stream;

/**
 * The playability part of a watch page: tag is the error text when the video can't be played,
 * url a link that goes with it.
 */
public class StreamTag {
    public String tag;
    public String url;
}
