/*
 * Updates the music screen's elapsed-time text and seek bar from the service's shared player. Each
 * run is one tick of a self-scheduling loop that posts a fresh copy of itself every 500 ms. The
 * loop stops once the activity has no serviceBinder, no durationText, or is not playing.
 */
package app.ui.actions;

import com.evneza.freeplayer.activities.MusicPlayerActivity;
import com.evneza.freeplayer.services.MusicPlayerService;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

public class PlaybackProgressUpdater implements Runnable {
    public final MusicPlayerActivity activity;

    public PlaybackProgressUpdater(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    @Override
    public void run() {
        // A null serviceBinder ends the loop before any view is touched.
        if (activity.serviceBinder == null) {
            return;
        }
        long j;
        SimpleExoPlayer musicPlayer = MusicPlayerService.player;
        if (musicPlayer == null) {
            // With no player the screen shows a position of 0.
            j = 0;
        } else {
            j = musicPlayer.getCurrentPosition();
        }
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        (this.activity.positionText).setText(Util.getStringForTime(builder, formatter, j));
        // The bar stays still while the user drags it.
        if (!this.activity.seekPaused) {
            this.activity.progressBar.setPosition(j);
        }
        // Reschedules only while durationText exists and the player is playing. Otherwise the
        // loop ends.
        if (this.activity.durationText != null && this.activity.playing) {
            this.activity.durationText.postDelayed(new PlaybackProgressUpdater(this.activity), 500L);
        }
    }
}
