/*
 * Pulls the controller, event time and current time out of the wrapped AdRefreshTask, then does
 * the background work in a fixed order: start the owner, log the transition, mark storage as
 * backgrounded when analytics storage consent is granted, fill the parameter bundle, and finally
 * log the event with origin "auto" using that bundle.
 */
package app.analytics.internal;

import android.os.Bundle;

/**
 * Runs when the app goes to the background: logs an "_ab" event, and records session time only
 * while automatic screen reporting is off; the activity pause and resume tasks check the same flag.
 */
public final class BackgroundEventTask implements Runnable {
	/**
	 * Source of all inputs; run reads its controller, timestamp and timeSinceLastEvent once at the
	 * start.
	 */
	public final AdRefreshTask refreshTask;

	public BackgroundEventTask(AdRefreshTask task) {
		this.refreshTask = task;
	}

	@Override
	public final void run() {
		AdRefreshTask task = this.refreshTask;
		
		DelayedTaskController delayedTaskController = task.controller;
		long timeLatest = task.timestamp;
		// Used as the current time below: it becomes the session timer's new lastTime and is
		// passed to updateSession.
		long currentTimeMillis = task.timeSinceLastEvent;
		
		delayedTaskController.owner.start();
		delayedTaskController.owner.getAppLogger().infoLogger.log("Application going to the background");
		if(delayedTaskController.owner.getStorage().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
			delayedTaskController.owner.getStorage().appBackgrounded.set(true);
		}
	
		Bundle paramsBundle = new Bundle();
		if(!delayedTaskController.owner.owner.config.isAutomaticScreenReportingEnabled()) {
			SessionTimer sessionTimer;
			long elapsed;
			boolean adStorageEnabled = true;

			// The pending pause timer is cancelled whether or not ad storage consent is granted.
			delayedTaskController.owner.sessionTimer.pauseTimer.cancel();	  
			if(delayedTaskController.owner.getStorage().getConsentSettings().isGranted(ConsentType.AD_STORAGE)) {
				sessionTimer = delayedTaskController.owner.sessionTimer;
				// Example: lastTime 1000 and current 4000 put _et 3000 in the bundle and move
				// lastTime to 4000.
				elapsed = currentTimeMillis - sessionTimer.lastTime;

				sessionTimer.lastTime = currentTimeMillis;
				paramsBundle.putLong("_et",elapsed);

				ScreenViewTracker.putScreenParams(delayedTaskController.owner.getAdapter().getCurrentScreen(true),paramsBundle,true);
			} else {
				// Without ad storage consent the bundle gets no _et or screen params, and
				// updateSession is told so through this flag.
				adStorageEnabled = false;
			}

			delayedTaskController.owner.sessionTimer.updateSession(false,adStorageEnabled,currentTimeMillis);
		}

		// Logged in every case; the bundle is empty when automatic screen reporting is on or ad
		// storage consent is missing.
		delayedTaskController.owner.getDataSource().logEventFromSdk("auto","_ab",timeLatest,paramsBundle);
	}
}
