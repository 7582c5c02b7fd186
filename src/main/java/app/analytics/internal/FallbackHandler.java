package app.analytics.internal;

/**
 * A part of the container that every component reaches (ComponentDelegate.getFallback).
 */
public final class FallbackHandler extends ComponentDelegate {
    public FallbackHandler(AppContext owner) {
        super(owner);
    }
}
