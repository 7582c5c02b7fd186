package app.analytics.internal;

import android.os.Bundle;

/**
 * Runs when the app goes to the background: logs an "_ab" event, and records session time only
 * while event collection is not blocked.
 */
public final class BackgroundEventTask implements Runnable {
	public final AdRefreshTask refreshTask;

	public BackgroundEventTask(AdRefreshTask task) {
		this.refreshTask = task;
	}

	@Override
	public final void run() {
		AdRefreshTask task = this.refreshTask;
		
		DelayedTaskController delayedTaskController = task.owner;
		long timeLatest = task.startTime;
		long currentTimeMillis = task.timeoutMillis;
		
		delayedTaskController.owner.start();
		delayedTaskController.owner.getAppLogger().logger.info("Application going to the background");
		if(delayedTaskController.owner.owner.eventRegistry.isEnabled(ConsentType.ANALYTICS_STORAGE)) {
			delayedTaskController.owner.getStorage().sessionFlag.set(true);
		}
	
		Bundle paramsBundle = new Bundle();
		if(!delayedTaskController.owner.owner.eventRegistry.isEventCollectionBlocked()) {
			SessionTimer sessionTimer;
			long elapsed;
			boolean adStorageEnabled = true;

			delayedTaskController.owner.metrics.timer.tick();	  
			if(delayedTaskController.owner.owner.eventRegistry.isEnabled(ConsentType.AD_STORAGE)) {
				sessionTimer = delayedTaskController.owner.metrics;
				// Time since the last mark. It is reset right after, so the next interval starts
				// here; e.g. last 1000, now 4000 gives _et 3000.
				elapsed = currentTimeMillis - sessionTimer.lastTimestamp;

				sessionTimer.lastTimestamp = currentTimeMillis;
				paramsBundle.putLong("_et",elapsed);

				ScreenViewTracker.trackEvent(delayedTaskController.owner.getSessionState().toBundle(true),paramsBundle,true);
			} else {
				// Without ad storage consent, no _et is recorded and the timer mark is left
				// unchanged.
				adStorageEnabled = false;
			}

			delayedTaskController.owner.updateSession(false,adStorageEnabled,currentTimeMillis);
		}

		// Logged even when collection is blocked, in which case the bundle is empty.
		delayedTaskController.owner.getEventLogger().logEvent("auto","_ab",timeLatest,paramsBundle);
	}
}
