/*
 * Drives the service's auto-next bar. Each run adds one to its progress and posts a fresh ticker
 * on the bar 50 ms later, so a bar starting at 0 reaches 100 after 100 steps, about five seconds.
 */
package app.player.progress;

import com.evneza.freeplayer.services.FloatingPlayerService;

public class ProgressTicker implements Runnable {
    public final FloatingPlayerService service;

    public ProgressTicker(FloatingPlayerService floatingPlayerService) {
        this.service = floatingPlayerService;
    }

    // Advances the auto-next bar by one step every 50 ms; once full and visible, switches the video.
    @Override
    public void run() {
        if (this.service.autoNextProgress != null) {
            int progress = this.service.autoNextProgress.getProgress();
            if (100 != progress) {
                this.service.autoNextProgress.setProgress(progress + 1);
                FloatingPlayerService floatingPlayerService = this.service;
                floatingPlayerService.autoNextProgress.postDelayed(new ProgressTicker(floatingPlayerService), 50);
                return;
            }
            // Visibility 0 is View.VISIBLE; a full bar that is hidden ends the chain without
            // switching. Clearing autoNextProgress makes any later run do nothing.
            if (this.service.autoNextProgress.getVisibility() == 0) {
                this.service.switchVideo(false);
                this.service.autoNextProgress = null;
            }
        }
    }
}
