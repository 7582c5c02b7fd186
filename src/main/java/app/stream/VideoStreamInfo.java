/*
 * Holds one stream's properties, filled through the setters, and classifies the stream by its mime
 * type alone: isVideo checks for a video/ prefix, and isSound checks for audio/ or for a video
 * type that lists more than one codec.
 */
package app.stream;

/**
 * One stream of a video: its URL, mime type ("video/mp4; codecs=\"avc1.4d401e, mp4a.40.2\""),
 * quality and sizes.
 */
public class VideoStreamInfo {
    public String mimeType;
    public String qualityLabel;
    public String audioQuality;
    public String audioSampleRate;
    /**
     * Boxed, so an unset length reads as null; setContentLength takes an int, so once set it is
     * never null again.
     */
    public Integer contentLength;
    public int bitrate;
    public String itag;
    public String link;

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getQualityLabel() {
        return qualityLabel;
    }

    public void setQualityLabel(String qualityLabel) {
        this.qualityLabel = qualityLabel;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAudioSampleRate(String audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public Integer getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getItag() {
        return itag;
    }

    public void setItag(String itag) {
        this.itag = itag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Audio only, or a video whose codecs list also names an audio codec (two codecs).
     */
    public boolean isSound() {
        // For video/mp4 with codecs avc1.4d401e, mp4a.40.2 the comma makes it sound, while
        // video/mp4 with only avc1.4d401e is not. Any comma in the mime text counts, not only one
        // between codecs, and a null mime type is neither video nor sound.
        return mimeType != null && (mimeType.startsWith("audio/") || (isVideo() && mimeType.contains(",")));
    }
}
