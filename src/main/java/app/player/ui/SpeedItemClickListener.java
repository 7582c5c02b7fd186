/*
 * Sends a speed click from the player options dialog to PlayerActivity.onPlaybackSpeedItemClick
 * along with the clicked view.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class SpeedItemClickListener implements View.OnClickListener {
    public final PlayerOptionsDialog owner;

    public SpeedItemClickListener(PlayerOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when the dialog has no activity or the activity is not a
        // PlayerActivity.
        if(owner.getActivity() == null || !(owner.getActivity() instanceof PlayerActivity)){
            return;
        }
        PlayerActivity playerActivity = (PlayerActivity) owner.getActivity();
        playerActivity.onPlaybackSpeedItemClick(v);
    }
}
