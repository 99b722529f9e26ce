/*
 * Checks that unregistering by client ID only deletes routes that belong to this server,
 * identified by the local address and the saved HTTP port.
 */
package com.ai.ipu.server.connect.router;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ai.ipu.cache.CacheFactory;
import com.ai.ipu.cache.ICache;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ai.ipu.server.connect.util.IpUtil;

public class ServerRouteManagerTest {

    private static RouteEntity route(String host, int port) {
        RouteEntity route = new RouteEntity();
        route.setHost(host);
        route.setPort(port);
        return route;
    }

    @Test
    public void unregisterRemovesOnlyThisServersRoute() throws Exception {
        // The saved HTTP port 8080 marks routes on port 8080 as this server's.
        ConnectServerManager.saveHttpPort(8080);
        assertTrue(ServerRouteManager.registerRouteServer("mine", route(IpUtil.getHostAddress(), 8080)));
        // Same host as "mine" but port 8081, so this route counts as another server's.
        assertTrue(ServerRouteManager.registerRouteServer("other", route(IpUtil.getHostAddress(), 8081)));
        ServerRouteManager.unregisterRouteServer("mine");
        // Expected to leave "other" in the cache, because its port does not match.
        ServerRouteManager.unregisterRouteServer("other");
        ICache cache = CacheFactory.getCache(ServerRouteManager.CLIENT_ROUTE_CACHE);
        assertFalse(cache.keyExists("mine"));
        assertTrue(cache.keyExists("other"));
    }
}
