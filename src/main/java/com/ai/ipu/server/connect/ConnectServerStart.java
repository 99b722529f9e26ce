/*
 * Boots the registered Netty servers: init records the launching main class, runs the licence
 * check and starts the metrics collectors, then each server takes its port from the system
 * property named by its key. With isFirstMain the first server runs on the calling thread after
 * its port is saved; every other server runs on its own daemon thread.
 */
package com.ai.ipu.server.connect;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.basic.util.MainUtil;
import com.ai.ipu.server.connect.metrics.ClientMetricsCollector;
import com.ai.ipu.server.connect.metrics.MetricsManager;
import com.ai.ipu.server.connect.metrics.ServerMetricsCollector;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ai.ipu.server.connect.util.LicVertify;

import java.util.Date;
import java.util.Set;

public class ConnectServerStart {
    private static ILogger log = IpuLoggerFactory.createLogger(ConnectServerStart.class);

    private ConnectServerStart() {
    }

    public static void start(String[] args, boolean isFirstMain) throws Exception {
        try {
            init();
            Set<INettyServer> servers = ConnectServerManager.takeAllServers();
            for (INettyServer server : servers) {
                // An absent property yields "0" and fails the check below; non-numeric text makes
                // parseInt throw, and the catch logs and rethrows it.
                int serverPort = Integer.parseInt(System.getProperty(server.getKey(), "0"));
                if (serverPort <= 0) {
                    IpuUtility.error("启动失败：[" + server.getKey() + "]服务没有指定端口");
                }
                server.setServerPort(serverPort);
            }
            // Which server sits at index 0 follows the set's iteration order; an empty set leaves
            // no servers[0].
            start(servers.toArray(new INettyServer[0]), isFirstMain);
        } catch (Exception e) {
            log.error("启动异常!", e);
            throw e;
        }
    }

    public static void start(String[] args) throws Exception {
        start(args, true);
    }

    private static void start(final INettyServer[] servers, boolean isFirstMain) throws Exception {
        int len = servers.length;
        for (int i = 1; i < len; i++) {
            startByThread(servers[i]);
        }
        if (isFirstMain) {
            ConnectServerManager.saveServerPort(servers[0].getServerPort());
            servers[0].start();
        } else {
            startByThread(servers[0]);
        }
    }

    private static void startByThread(INettyServer server) {
        // 创建一个线程
        Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    server.start();
                } catch (Exception e) {
                    log.error("[" + server + "]服务启动异常~", e);
                }
            }
        });
        // Daemon threads do not keep the JVM alive on their own.
        serverThread.setDaemon(true);
        serverThread.start();
    }

    private static void init() throws Exception {
        // 服务启动时需要拿到主类
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        // Frame 0 is init and frame 1 is the start that called it, so frame 2 is that start's
        // caller.
        if (stackElements != null && stackElements.length > 2) {
            try {
                MainUtil.saveMainClass(Class.forName(stackElements[2].getClassName()));
            } catch (ClassNotFoundException e) {
                log.error("服务初始化启动异常", e);
            }
        }

        LicVertify.licenseVertify();
        ServerMetricsCollector.init();
        ClientMetricsCollector.init();
        MetricsManager.recordStartDate(new Date());
    }
}
