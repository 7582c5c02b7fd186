/*
 * Forwards a click on a playback speed view to PlayerActivity.onPlaybackSpeedItemClick, passing
 * the clicked view unchanged.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class SpeedChoiceClickListener implements View.OnClickListener {
    public final PlayerOptionsDialog owner;

    public SpeedChoiceClickListener(PlayerOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens once the dialog is detached or is hosted by another activity.
        if(owner.getActivity() == null || !(owner.getActivity() instanceof PlayerActivity)){
            return;
        }
        PlayerActivity playerActivity = (PlayerActivity) owner.getActivity();

        playerActivity.onPlaybackSpeedItemClick(v);
    }
}
