/*
 * Handles a resumed activity. After closing the session and logging, it clears pending delayed
 * work and sets the session timer's start and last times to the resume time. Then, if the owner is
 * enabled, it clears the backgrounded flag and records a screen at the current time. The
 * engagement consent flag changes only the order of these steps and what triggers the timer reset.
 */
package app.analytics.internal;

import app.embedded.play.services.common.util.CurrentTimeClock;

public final class ActivityResumedTask implements Runnable {
  public final long timestamp;
  public final SessionTracker tracker;

  public ActivityResumedTask(SessionTracker sessionTracker, long time) {
    tracker = sessionTracker;
    timestamp = time;
  }

  @Override
  public final void run() {
    SessionTracker sessionTracker = tracker;
    long resumedAt = timestamp;
    sessionTracker.ensureInitialized();
    sessionTracker.closeSession();
    sessionTracker.getAppLogger().verboseLogger.log("Activity resumed, time", resumedAt);
    // With engagement consent set, the timer also resets when storage says the app was
    // backgrounded, and pending work is cancelled after the reset. Without consent, cancellation
    // comes first and only automatic screen reporting triggers the reset.
    if (sessionTracker.owner.config.getBooleanDefault(MetadataKeys.ENGAGEMENT_CONSENT)) {
      if (sessionTracker.owner.config.isAutomaticScreenReportingEnabled()
          || sessionTracker.getStorage().appBackgrounded.get()) {
        SessionTimer timer = sessionTracker.sessionTimer;
        timer.pauseTimer.cancel();
        timer.pauseTimer.cancel();
        timer.startTime = resumedAt;
        timer.lastTime = resumedAt;
      }
      sessionTracker.delayedTasks.cancelPending();
    } else {
      sessionTracker.delayedTasks.cancelPending();
      if (sessionTracker.owner.config.isAutomaticScreenReportingEnabled()) {
        SessionTimer timer = sessionTracker.sessionTimer;
        timer.pauseTimer.cancel();
        timer.pauseTimer.cancel();
        timer.startTime = resumedAt;
        timer.lastTime = resumedAt;
      }
    }

    var screenTracker = sessionTracker.sessionManager;
    screenTracker.owner.ensureInitialized();
    if (screenTracker.owner.owner.isEnabled()) {
      if (!screenTracker.owner.owner.config.getBooleanDefault(MetadataKeys.ENGAGEMENT_CONSENT)) {
        screenTracker.owner.getStorage().appBackgrounded.set(false);
      }
      // The clock has to be present; the current time is then read directly.
      if ((CurrentTimeClock) screenTracker.owner.owner.clock == null) {
        throw new NullPointerException();
      }
      screenTracker.trackScreen(System.currentTimeMillis(), false);
    }
  }
}
