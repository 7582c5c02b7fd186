/*
 * Source fixed to the IgniteMotion mobile videos page, null tracking.
 */
package app.log.source;

import app.model.BaseSource;

public class IgniteMotionVideos extends BaseSource {
    public IgniteMotionVideos() {
        super("https://m.youtube.com/c/IgniteMotion/videos", null);
    }
}
