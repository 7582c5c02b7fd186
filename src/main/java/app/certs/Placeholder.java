package app.certs;

/**
 * A marker parameter type for the {@link DeferredResult} constructor.
 */
public final class Placeholder {}
