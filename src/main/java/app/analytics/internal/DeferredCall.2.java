package app.analytics.internal;

/**
 * Replays a dispatch on the owner with the arguments fixed at construction. The last argument is
 * always null.
 */
public final class DeferredCall implements Runnable {
    public final ScreenViewTracker owner;
    public final Endpoint primary;
    public final Endpoint secondary;
    public final long timeout;
    public final boolean retry;

    public DeferredCall(
            ScreenViewTracker owner,
            Endpoint primary, Endpoint secondary, long timeout, boolean retry) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
        this.timeout = timeout;
        this.retry = retry;
    }

    @Override
    public void run() {
        owner.dispatch(primary, secondary, timeout, retry, null);
    }
}
