package app.remote.protocol;

/**
 * Told when a connector's service process dies; without one, the waiting tasks fail.
 */
public interface ServiceListener {
    void onBinderDied();
}
