/*
 * Relays a playback speed click to PlayerActivity.onPlaybackSpeedItemClick, passing on the view
 * that was tapped.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class SpeedOptionClickListener implements View.OnClickListener {
    public final PlayerOptionsDialog owner;

    public SpeedOptionClickListener(PlayerOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The host activity is checked on every click, because the dialog may be detached or
        // hosted elsewhere.
        if(owner.getActivity() == null || !(owner.getActivity() instanceof PlayerActivity)){
            return;
        }
        PlayerActivity playerActivity = (PlayerActivity) owner.getActivity();

        playerActivity.onPlaybackSpeedItemClick(v);
    }
}
