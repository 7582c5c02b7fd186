/*
 * Advances the auto-next progress bar by one step every 50 ms by reposting a new copy of itself;
 * starting from 0, reaching 100 takes 100 steps, about 5 seconds. At 100 with the bar visible, it
 * plays the adjacent item.
 */
package app.ui.actions;

import android.view.View;
import android.widget.ProgressBar;

import com.evneza.freeplayer.activities.PlayerActivity;

public class ProgressBarAnimator implements Runnable {
    public final PlayerActivity activity;

    public ProgressBarAnimator(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void run() {
        if (this.activity.autoNextProgress != null) {
            int progress = this.activity.autoNextProgress.getProgress();
            if (100 != progress) {
                this.activity.autoNextProgress.setProgress(progress + 1);
                ProgressBar progressBar = this.activity.autoNextProgress;
                progressBar.postDelayed(new ProgressBarAnimator(this.activity), 50);
            } else if (this.activity.autoNextProgress.getVisibility() == View.VISIBLE) {
                this.activity.playAdjacent(false);
                // With the field cleared, any later run returns at once, so a late tick cannot
                // play the next item again.
                this.activity.autoNextProgress = null;
            }
        }
    }
}
