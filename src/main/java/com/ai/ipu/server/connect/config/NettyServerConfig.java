/*
 * Holds Netty socket options as strings that are filled in while the class is initialised, and
 * parses them again on each getter call.
 */
package com.ai.ipu.server.connect.config;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.file.ResourceBundleUtil;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.server.connect.util.ConnectServerConstant;
import com.ai.ipu.server.connect.util.ConnectServerManager;

public class NettyServerConfig {
    private static final ILogger logger = IpuLoggerFactory.createLogger(NettyServerConfig.class);
    private static String SO_BACKLOG;
    private static String SO_REUSEADDR;
    private static String TCP_NODELAY;
    private static String SO_KEEPALIVE;
    private static String CHANNEL_CONN_TIMEOUT;
    private static String CHANNEL_IDLE_TIMEOUT;
    private static String SO_LINGER;

    static {
        try {
            // The static fields are written only by these ResourceBundleUtil.initialize calls,
            // which are given this class. The default bundle loads first, and the custom bundle,
            // or the mqtt_server bundle if that fails, is loaded after it. A failure of the
            // default load skips both.
            ResourceBundleUtil.initialize(ConnectServerConstant.Config.NETTY_SERVER_DEFAULT_CONFIG, NettyServerConfig.class);
            try {
                ResourceBundleUtil.initialize(ConnectServerConstant.Config.NETTY_SERVER_CONFIG, NettyServerConfig.class);
            } catch (Exception e) {
                try {
                    ResourceBundleUtil.initialize("mqtt_server", NettyServerConfig.class);
                } catch (Exception e1) {
                    logger.info("netty_server自定义配置文件未定义");
                }
            }
        } catch (Exception e1) {
            logger.error(ConnectServerManager.takeServerPort() + "配置文件加载失败:" + e1.getMessage(), e1);
        }
    }

    public static int getSoBacklog() {
        // Integer.parseInt throws NumberFormatException when the value was never loaded (null) or
        // is not a number; the other int getters behave the same way.
        return Integer.parseInt(SO_BACKLOG);
    }

    public static boolean getSoReuseaddr() {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing value
        // reads as false; the other boolean getters behave the same way.
        return Boolean.parseBoolean(SO_REUSEADDR);
    }

    public static boolean getTcpNodelay() {
        return Boolean.parseBoolean(TCP_NODELAY);
    }

    public static boolean getSoKeepalive() {
        return Boolean.parseBoolean(SO_KEEPALIVE);
    }

    @NonJavaDoc
    public static int getChannelConnTimeout() {
        return Integer.parseInt(CHANNEL_CONN_TIMEOUT);
    }

    @NonJavaDoc
    public static int getChannelIdleTimeout() {
        return Integer.parseInt(CHANNEL_IDLE_TIMEOUT);
    }

    public static int getSoLinger() {
        return Integer.parseInt(SO_LINGER);
    }

}
