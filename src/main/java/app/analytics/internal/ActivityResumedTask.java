package app.analytics.internal;

import app.embedded.play.services.common.util.CurrentTimeClock;

/**
 * Handles an activity resume by closing the session, resetting the session timer when needed,
 * cancelling pending delayed work and tracking the screen.
 */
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
    sessionTracker.pauseSession();
    sessionTracker.closeSession();
    sessionTracker.getAppLogger().verbose.log("Activity resumed, time", resumedAt);
    // The branches reset the timer the same way but differ in two ways: when cancelPending runs,
    // and whether a new session alone triggers the reset.
    if (sessionTracker.componentDelegate.consentSettings.isGranted(ConsentFlag.ENGAGEMENT)) {
      if (sessionTracker.componentDelegate.consentSettings.isTimerNeeded()
          || sessionTracker.getSessionState().sessionState.isNewSession()) {
        SessionTimer timer = sessionTracker.sessionTimer;
        timer.pauseTimer.cancel();
        timer.sessionClock.reset();
        // Both timestamps start at the resume time.
        timer.resumeTime = resumedAt;
        timer.lastTime = resumedAt;
      }
      sessionTracker.delayedTasks.cancelPending();
    } else {
      sessionTracker.delayedTasks.cancelPending();
      if (sessionTracker.componentDelegate.consentSettings.isTimerNeeded()) {
        SessionTimer timer = sessionTracker.sessionTimer;
        timer.pauseTimer.cancel();
        timer.sessionClock.reset();
        timer.resumeTime = resumedAt;
        timer.lastTime = resumedAt;
      }
    }

    var screenTracker = sessionTracker.screenTracker;
    screenTracker.owner.pauseSession();
    // Screen tracking runs only when the delegate is enabled. Without engagement consent, the
    // session is first marked not engaged, the opposite of the pause task.
    if (screenTracker.owner.componentDelegate.isEnabled()) {
      if (!screenTracker.owner.componentDelegate.consentSettings.isGranted(ConsentFlag.ENGAGEMENT)) {
        screenTracker.owner.getSessionState().sessionState.setEngaged(false);
      }
      // The clock has to be present; the current time is then read directly.
      if ((CurrentTimeClock) screenTracker.owner.componentDelegate.clock == null) {
        throw new NullPointerException();
      }
      screenTracker.trackScreen(System.currentTimeMillis(), false);
    }
  }
}
