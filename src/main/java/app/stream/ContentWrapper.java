package app.stream;

/**
 * A video found inside another item of a feed.
 */
public class ContentWrapper {
    public PlaylistVideo content;
}
