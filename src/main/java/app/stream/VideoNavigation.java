/*
 * Holds playback navigation: a mode string and the previous, next and autoplay entries, each a
 * Typed item that may be null.
 */
package app.stream;

import app.comment.Typed;

public class VideoNavigation {
    public String mode;
    public Typed previousVideo;
    public Typed nextVideo;

    public Typed autoPlayVideo;

    public Typed getAutoPlayVideo() {
        return autoPlayVideo;
    }

    public String getMode() {
        return mode;
    }

    public Typed getNextVideo() {
        return nextVideo;
    }

    public Typed getPreviousVideo() {
        return previousVideo;
    }

    public void setAutoPlayVideo(Typed autoPlayVideo) {
        this.autoPlayVideo = autoPlayVideo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNextVideo(Typed nextVideo) {
        this.nextVideo = nextVideo;
    }

    public void setPreviousVideo(Typed previousVideo) {
        this.previousVideo = previousVideo;
    }
}
