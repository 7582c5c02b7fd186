/*
 * Source fixed to the ExampleMusicChannel mobile videos page, null tracking.
 */
package app.log.source;

import app.model.BaseSource;

public class MusicChannelVideos extends BaseSource {
    public MusicChannelVideos() {
        super("https://m.youtube.com/c/ExampleMusicChannel/videos", null);
    }
}
