package net.soltezo;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Route;
import okhttp3.internal.Util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Selects routes to connect to an origin server.
 */
public final class RouteSelector {

    public final Address connectionConfig;
    /**
     * While this list is non-empty, hasMoreRoutes stays true even after every proxy has been used.
     */
    public final List<Route> postponedRoutes;

    public final FailedRoutes failedRouteSet;
    public final Call fallbackSelector;
    public final EventListener listener;
    /**
     * State for negotiating the next proxy to use.
     **/
    public List<Proxy> proxies = Collections.emptyList();
    /**
     * This is the index of the next entry in proxies. It stays valid while it is below
     * proxies.size().
     */
    public int nextProxyIndex;
    /**
     * State for negotiating the next IP address to connect to.
     **/
    public List<InetSocketAddress> inetSocketAddresses = Collections.emptyList();

    /**
     * Proxy resolution happens here, once. Later calls only read the proxies list that results.
     */
    public RouteSelector(Address address, FailedRoutes routeDatabase, Call nextComponent, EventListener raisingComponent) {
        this.postponedRoutes = new ArrayList<>();
        this.connectionConfig = address;
        this.failedRouteSet = routeDatabase;
        this.fallbackSelector = nextComponent;
        this.listener = raisingComponent;

        HttpUrl remoteUrl = address.url();
        Proxy endPointProxy = address.proxy();
        // An explicit proxy on the address wins, and the proxy selector is not consulted at all.
        if (endPointProxy != null) {
            // If the address has a proxy, we use that proxy exclusively.
            proxies = Collections.singletonList(endPointProxy);
        } else {
            // Otherwise use the proxy selector.
            List<Proxy> proxiesOrNull = address.proxySelector().select(remoteUrl.uri());
            // If the selector returns null or an empty list, this falls through to a single
            // NO_PROXY entry.
            if (proxiesOrNull != null && !proxiesOrNull.isEmpty()) {
                proxies = Util.immutableList(proxiesOrNull);
            } else {
                // This branch leaves exactly one proxy, so hasNextProxy() is true straight after
                // construction.
                proxies = Util.immutableList(Proxy.NO_PROXY);
            }
        }
        nextProxyIndex = 0;
    }

    /**
     * Reports a failed connection over a non-direct proxy to the proxy selector and records
     * the route as failed.
     */
    public void connectFailed(Route failedRoute, IOException failure) {
        // Direct routes are never reported to the proxy selector, but every failure is still
        // recorded below.
        if (failedRoute.proxy().type() != Proxy.Type.DIRECT) {
            Address address = connectionConfig;
            if (address.proxySelector() != null) {
                address.proxySelector().connectFailed(address.url().uri(), failedRoute.proxy().address(), failure);
            }
        }

        // Record the failure.
        synchronized (failedRouteSet) {
            // Locking this object matches FailedRoutes.remove, which synchronizes on the same
            // instance.
            failedRouteSet.failedRoutes.add(failedRoute);
        }
    }

    /**
     * Returns true if there's another set of routes to attempt.
     */
    public boolean hasMoreRoutes() {
        // This is true when proxies remain or earlier routes were set aside in postponedRoutes.
        return hasNextProxy() || !postponedRoutes.isEmpty();
    }

    /**
     * Returns true if there's another proxy to try.
     */
    public final boolean hasNextProxy() {
        return nextProxyIndex < proxies.size();
    }

    /**
     * Iterates over a group of selected routes.
     */
    public static final class RouteIterator {


        /**
         * The list is stored as given and iterated in place.
         */
        public final List<Route> routes;
        public int nextIndex = 0;

        public RouteIterator(List<Route> routes) {
            this.routes = routes;
        }

        public boolean hasNext() {
            // nextIndex starts at 0, so an empty list has no next route from the start.
            return nextIndex < routes.size();
        }
    }
}
