/*
 * Fires the owner's timeout at most once per scheduling. On the main thread it resubmits itself to
 * the scheduler. Elsewhere it calls onTimeout only if lastScheduledAt was non-zero.
 */
package app.analytics.internal;

public final class ScheduledUploadRunnable implements Runnable {
    public final SessionTimer2 owner;
    public final AppComponentHost host;


    public ScheduledUploadRunnable(SessionTimer2 owner, AppComponentHost host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void run() {
            host.getConnectivity();
            if (MainThreadChecker.isMainThread()) {
                host.getAppService().submit(this);
            } else {
                // Reading and zeroing lastScheduledAt before the call means a second run without
                // rescheduling does nothing.
                boolean bl = owner.lastScheduledAt != 0L;
                owner.lastScheduledAt = 0L;
                if (bl) {
                    owner.onTimeout();
                }
            }
    }
}
