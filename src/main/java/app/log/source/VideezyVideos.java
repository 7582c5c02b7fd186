/*
 * Source fixed to the Videezy user's mobile videos page, null tracking.
 */
package app.log.source;

import app.model.BaseSource;

public class VideezyVideos extends BaseSource {
    public VideezyVideos() {
        super("https://m.youtube.com/user/Videezy/videos", null);
    }
}
