/*
 * Routes a tap on a speed view in PlayerOptionsDialog to PlayerActivity.onPlaybackSpeedItemClick
 * together with that view.
 */
package app.player.ui;

import android.view.View;

import com.evneza.freeplayer.activities.PlayerActivity;

public class SpeedSelectClickListener implements View.OnClickListener {
    public final PlayerOptionsDialog owner;

    public SpeedSelectClickListener(PlayerOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without an attached PlayerActivity host, the click returns before any cast is attempted.
        if(owner.getActivity() == null || !(owner.getActivity() instanceof PlayerActivity)){
            return;
        }
        PlayerActivity playerActivity = (PlayerActivity) owner.getActivity();

        playerActivity.onPlaybackSpeedItemClick(v);
    }
}
