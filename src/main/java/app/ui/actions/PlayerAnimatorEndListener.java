/*
 * When the animation ends, drops this listener, sets the duration to zero, swaps in the activity's
 * ReverseInterpolator and starts the animator again. Detaching first stops that restart from
 * re-entering this method on its own end.
 */
package app.ui.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evneza.freeplayer.activities.PlayerActivity;

public class PlayerAnimatorEndListener extends AnimatorListenerAdapter {
    public final PlayerActivity activity;

    public PlayerAnimatorEndListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animator.removeListener(this);
        animator.setDuration(0);
        animator.setInterpolator(this.activity.new ReverseInterpolator());
        animator.start();
    }
}
