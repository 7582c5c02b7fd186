package app.analytics.internal;

public final class TimeoutRunnable implements Runnable {
    public final MeasurementManager owner;
    public final long timeoutMillis;

    public TimeoutRunnable(MeasurementManager owner, long milliseconds) {
        this.owner = owner;
        this.timeoutMillis = milliseconds;
    }

    /**
     * Reschedules the session timer with the stored duration, then logs that duration verbosely.
     */
    public final void run() {
        owner.consentTimestamp().sessionTimer.schedule(this.timeoutMillis);
        owner.consentSettings().verboseLogger.log("Session timeout duration set", this.timeoutMillis);
    }
}
