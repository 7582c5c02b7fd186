/*
 * Runs the bookkeeping for a paused activity. It closes the current session and logs the pause
 * time. It then posts an AdRefreshTask to the owner's handler with a two-second delay. Depending
 * on configuration, it also cancels the session pause timer and marks the app as backgrounded in
 * storage.
 */
package app.analytics.internal;

import app.embedded.play.services.common.util.CurrentTimeClock;

public final class ActivityPausedTask implements Runnable {
  public final long timestamp;
  public final SessionTracker tracker;

  public ActivityPausedTask(SessionTracker sessionTracker, long time) {
    tracker = sessionTracker;
    timestamp = time;
  }

  @Override
  public final void run() {
    SessionTracker sessionTracker = tracker;
    long pausedAt = timestamp;
    sessionTracker.ensureInitialized();
    sessionTracker.closeSession();
    sessionTracker.getAppLogger().verboseLogger.log("Activity paused, time", pausedAt);
    var delayed = sessionTracker.delayedTasks;
    // The clock has to be present; the current time is then read directly.
    if ((CurrentTimeClock) delayed.owner.owner.clock == null) {
      throw new NullPointerException();
    }
    long now = System.currentTimeMillis();
    // The same task object is kept in pendingTask and posted, so code holding delayedTasks can
    // reach the task while it waits on the handler for 2000 ms.
    delayed.pendingTask = new AdRefreshTask(delayed, now, pausedAt);
    delayed.owner.handler.postDelayed(delayed.pendingTask, 2000L);
    if (sessionTracker.owner.config.isAutomaticScreenReportingEnabled()) {
      sessionTracker.sessionTimer.pauseTimer.cancel();
    }
    var screenTracker = sessionTracker.sessionManager;
    if (!screenTracker.owner.owner.config.getBooleanDefault(MetadataKeys.ENGAGEMENT_CONSENT)) {
      screenTracker.owner.getStorage().appBackgrounded.set(true);
    }
  }
}
