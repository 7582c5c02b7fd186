package ipc.remote;

/**
 * Told how the install-referrer setup ended: 0 connected, 1 service unavailable, 2 feature not
 * supported, 3 developer error (already connecting or closed).
 */
public interface ResultMarker {
    void onSetupFinished(int responseCode);
}
