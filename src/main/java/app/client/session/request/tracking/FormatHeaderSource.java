package app.client.session.request.tracking;

import app.client.session.matcher.HeaderSource;

/**
 * The playback ping of a watch page: it also carries the played formats (TrackingRequest.trackingArgs).
 */
public class FormatHeaderSource extends HeaderSource {
    public FormatHeaderSource(String url) {
        super(url);
    }
}
