/*
 * A timer whose timeout updates the owning SessionTimer's session with both flags false at the
 * current elapsed realtime, then marks the visibility tracker visible. Each clock null check
 * throws NullPointerException before the step that follows it.
 */
package app.analytics.internal;

import android.os.SystemClock;
import app.embedded.play.services.common.util.CurrentTimeClock;

public final class SessionStartTask extends SessionTimer2 {
    public final SessionTimer owner;

    public SessionStartTask(SessionTimer owner, AppComponentHost host) {
        super(host);
        this.owner = owner;
    }

    @Override
    public final void onTimeout() {
        SessionTimer timer = this.owner;
        timer.component.ensureInitialized();
        if (((CurrentTimeClock) timer.component.owner.clock) == null) {
            throw null;
        }
        timer.updateSession(false, false, SystemClock.elapsedRealtime());
        AdVisibilityTracker sessionState = timer.component.getVisibilityTracker();
        if (((CurrentTimeClock) timer.component.owner.clock) == null) {
            throw null;
        }
        // This reading is taken after updateSession, so it can be later than the one passed there.
        sessionState.markVisible(SystemClock.elapsedRealtime());
    }
}
