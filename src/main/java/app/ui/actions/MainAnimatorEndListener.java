/*
 * When an animation ends, detaches itself, sets the duration to zero, installs the activity's
 * ReversedInterpolator and restarts the animator. Removing the listener first keeps the restarted
 * run's end from triggering this same restart again.
 */
package app.ui.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evneza.freeplayer.activities.MainActivity;

public class MainAnimatorEndListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public MainAnimatorEndListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animator.removeListener(this);
        animator.setDuration(0);
        animator.setInterpolator(this.activity.new ReversedInterpolator());
        animator.start();
    }
}
