package net.pubnative.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import net.pubnative.player.model.VASTModel;

/**
 * STAND-IN for the PubNative VAST player view (net.pubnative.player, not served by any registry;
 * an ad service). It plays the model's media file in a VideoView: load() prepares it and reports
 * load finish or failure, play() starts it, and the end of the video is reported as playback
 * finish. No tracking, clicks or countdown.
 */
public class VASTPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    public interface Listener {
        void onVASTPlayerLoadFinish();

        void onVASTPlayerFail(Exception exception);

        void onVASTPlayerPlaybackFinish();
    }

    private final VideoView videoView;
    private Listener listener;

    public VASTPlayer(Context context) {
        this(context, null);
    }

    public VASTPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(VASTModel model) {
        videoView.setVideoURI(Uri.parse(model.mediaUrl));
    }

    public void play() {
        videoView.start();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onVASTPlayerLoadFinish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (listener != null) {
            listener.onVASTPlayerFail(new Exception("media error " + what + "/" + extra));
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onVASTPlayerPlaybackFinish();
        }
    }
}
