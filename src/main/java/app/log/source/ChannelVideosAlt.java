/*
 * Source fixed to another channel's mobile videos page, null tracking.
 */
package app.log.source;

import app.model.BaseSource;

public class ChannelVideosAlt extends BaseSource {
    public ChannelVideosAlt() {
        super("https://m.youtube.com/channel/UC7bU8qGV5Zh6PJrUaFQNoxg/videos", null);
    }
}
