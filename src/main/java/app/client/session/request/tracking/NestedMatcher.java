package app.client.session.request.tracking;

import app.client.session.matcher.HeaderSource;
import app.stream.PlayerParams;

/**
 * The watch-time ping of a watch page (TrackingRequest.watchTimeArgs): its address gets the
 * player's stats fields (PlayerParams) as query.
 */
public class NestedMatcher extends HeaderSource {
    public NestedMatcher(String url) {
        super(url);
    }

    @Override
    public String target() {
        return url + (url.contains("?") ? "&" : "?") + new PlayerParams().toQueryString();
    }
}
