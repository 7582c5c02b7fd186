/*
 * Hands a clicked speed view from PlayerOptionsDialog to the hosting PlayerActivity's
 * onPlaybackSpeedItemClick.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class SpeedMenuClickListener implements View.OnClickListener {
    public final PlayerOptionsDialog owner;

    public SpeedMenuClickListener(PlayerOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A detached dialog or a host other than PlayerActivity makes the click do nothing.
        if(owner.getActivity() == null || !(owner.getActivity() instanceof PlayerActivity)){
            return;
        }
        PlayerActivity playerActivity = (PlayerActivity) owner.getActivity();

        playerActivity.onPlaybackSpeedItemClick(v);
    }
}
