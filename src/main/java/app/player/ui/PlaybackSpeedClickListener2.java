/*
 * Forwards a click on a playback-speed option in PlayerOptionsDialog to the hosting
 * PlayerActivity, and does nothing when the dialog is detached or hosted by another activity.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class PlaybackSpeedClickListener2 implements View.OnClickListener {
    public final PlayerOptionsDialog fragment;

    public PlaybackSpeedClickListener2(PlayerOptionsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) fragment.getActivity()).onPlaybackSpeedItemClick(v);
        }
    }
}
