/*
 * Source fixed to one channel's mobile videos page, with null tracking.
 */
package app.log.source;

import app.model.BaseSource;

public class ChannelVideos extends BaseSource {
    public ChannelVideos() {
        super("https://m.youtube.com/channel/UCplPlUeiUnnUKydaAnp3tGg/videos", null);
    }
}
