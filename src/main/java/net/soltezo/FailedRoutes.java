package net.soltezo;

import okhttp3.Route;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FailedRoutes {
    /**
     * Keeps insertion order and holds each route once. Callers lock this object while touching it.
     */
    public final Set<Route> failedRoutes = new LinkedHashSet<>();

    /** Removes {@code failedRoute} from the failed routes. */
    public synchronized void remove(Route failedRoute) {
        // This locks the same object that RouteSelector.connectFailed locks, so adds and removes
        // never interleave.
        failedRoutes.remove(failedRoute);
    }
}
