package app.tasks.internal;

/**
 * Parameter type that keeps BlockingListener's constructor for code of this package.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
