/*
 * Click listener that passes the clicked view to onPlaybackSpeedItemClick on the PlayerActivity
 * hosting the owning PlayerOptionsDialog. Any other host, or none, ignores the click.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class PlaybackSpeedItemListener implements View.OnClickListener {

    public final PlayerOptionsDialog fragment;

    public PlaybackSpeedItemListener(PlayerOptionsDialog owner) {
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
