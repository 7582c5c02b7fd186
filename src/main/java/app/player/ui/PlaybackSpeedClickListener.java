/*
 * Click listener that forwards a click to onPlaybackSpeedItemClick on the PlayerActivity hosting
 * the given PlayerOptionsDialog. With no activity, or a host of another type, the click does
 * nothing.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class PlaybackSpeedClickListener implements View.OnClickListener {

    public final PlayerOptionsDialog fragment;

    public PlaybackSpeedClickListener(PlayerOptionsDialog owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view)
    {
        if(fragment.getActivity() != null && fragment.getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) fragment.getActivity()).onPlaybackSpeedItemClick(view);
        }
    }
}
