/*
 * Static registry shared across the process. Servers are saved here before startup and read back
 * in the order they were saved. The registry also holds the ports that running servers publish for
 * other parts of the program to read.
 */
package com.ai.ipu.server.connect.util;

import com.ai.ipu.server.connect.INettyServer;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 连接服务管理类，保存待启动的服务及其端口
 */
public class ConnectServerManager {
    /**
     * A LinkedHashSet keeps servers in save order, so saving the same instance twice keeps one
     * entry.
     */
    private static final Set<INettyServer> servers = new LinkedHashSet<INettyServer>();
    /**
     * Holds 0 until saveServerPort is called.
     */
    private static int serverPort;
    /**
     * Holds 0 until a server or a caller saves it; NettyHttpServer saves it only after a
     * successful bind.
     */
    private static int httpPort;

    /**
     * 保存待启动的服务
     * @param server 服务
     */
    public static void saveServer(INettyServer server) {
        servers.add(server);
    }

    /**
     * 获取所有待启动的服务，按保存的顺序
     * @return 服务集合
     */
    public static Set<INettyServer> takeAllServers() {
        // Returns the live set rather than a copy, so removing a server from it unregisters that
        // server.
        return servers;
    }

    public static void saveServerPort(int port) {
        serverPort = port;
    }

    public static int takeServerPort() {
        return serverPort;
    }

    public static void saveHttpPort(int port) {
        httpPort = port;
    }

    public static int takeHttpPort() {
        return httpPort;
    }
}
