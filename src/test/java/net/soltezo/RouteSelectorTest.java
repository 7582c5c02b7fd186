/*
 * Builds okhttp Address objects for example.org:80 with a ProxySelector that records its calls.
 * The checks cover which proxies RouteSelector lists, and what connectFailed reports to the
 * selector and keeps in FailedRoutes. The selector answers with the mutable selected list, so each
 * test sets its choices there, and every reported failure adds its URI to failedAt.
 */
package net.soltezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Route;

import org.junit.Test;

/** Which proxies the route selector tries, and what a failed route leaves behind. */
public class RouteSelectorTest {
    /**
     * URIs passed to the selector's connectFailed, one per reported failure.
     */
    private final List<URI> failedAt = new ArrayList<>();
    /**
     * Proxies the selector returns for any URI. Tests fill or clear this list before building a
     * RouteSelector.
     */
    private final List<Proxy> selected = new ArrayList<>();

    private final ProxySelector selector = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return selected;
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            failedAt.add(uri);
        }
    };

    /**
     * A null proxy makes the address ask the selector. The three nulls leave out TLS, so the
     * address is plain HTTP over HTTP/1.1 with the cleartext spec.
     */
    private Address address(Proxy proxy) {
        return new Address("example.org", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null, Authenticator.NONE,
                proxy, Collections.singletonList(Protocol.HTTP_1_1), Collections.singletonList(ConnectionSpec.CLEARTEXT), selector);
    }

    private RouteSelector selectorFor(Address address, FailedRoutes failed) {
        return new RouteSelector(address, failed, null, EventListener.NONE);
    }

    @Test
    public void explicitProxyWinsAndEmptySelectionGoesDirect() {
        Proxy http = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy", 8080));
        // The selector offers another proxy, but the address's explicit proxy is the only one
        // listed.
        selected.add(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("other", 3128)));
        assertEquals(Collections.singletonList(http), selectorFor(address(http), new FailedRoutes()).proxies);

        // With nothing selected and no explicit proxy, the list falls back to NO_PROXY.
        // hasMoreRoutes is true because that direct proxy has not been tried yet.
        selected.clear();
        RouteSelector direct = selectorFor(address(null), new FailedRoutes());
        assertEquals(Collections.singletonList(Proxy.NO_PROXY), direct.proxies);
        assertTrue(direct.hasMoreRoutes());
    }

    @Test
    public void failedProxyRouteIsReportedAndRemembered() {
        Proxy http = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy", 8080));
        Address address = address(http);
        FailedRoutes failed = new FailedRoutes();
        Route route = new Route(address, http, InetSocketAddress.createUnresolved("example.org", 80));

        // A failed route through an HTTP proxy is reported to the selector once and added to the
        // failed set.
        selectorFor(address, failed).connectFailed(route, new IOException("refused"));
        assertEquals(1, failedAt.size());
        assertTrue(failed.failedRoutes.contains(route));

        // A direct route is remembered too, but never reported to the proxy selector.
        Route direct = new Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("example.org", 80));
        // The direct route's failure leaves failedAt at one entry, because it is not passed to the
        // proxy selector.
        selectorFor(address, failed).connectFailed(direct, new IOException("refused"));
        assertEquals(1, failedAt.size());
        // remove takes a route back out of the failed set.
        failed.remove(route);
        assertFalse(failed.failedRoutes.contains(route));
    }
}
