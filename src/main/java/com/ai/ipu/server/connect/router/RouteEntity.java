/*
 * Mutable holder for one client route, a host and a port, filled through setters after the empty
 * constructor and with no checks on either value.
 */
package com.ai.ipu.server.connect.router;

/**
 * 客户端路由信息
 */
public class RouteEntity {
    private String host;
    /**
     * Stays 0, and host stays null, until the matching setter is called.
     */
    private int port;

    public RouteEntity() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
