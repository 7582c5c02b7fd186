package app.analytics.internal;

/**
 * A part of the container that every component reaches (ComponentDelegate.getRetryPolicy).
 */
public final class RetryPolicy extends ComponentDelegate {
    public RetryPolicy(AppContext owner) {
        super(owner);
    }
}
