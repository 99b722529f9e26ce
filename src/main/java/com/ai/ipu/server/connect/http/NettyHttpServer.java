/*
 * Netty HTTP server that answers requests under one path. start builds a pipeline for each
 * connection: idle detection, HTTP codec, metrics, then the request handler. It binds the port set
 * earlier, publishes that port to ConnectServerManager and blocks until the server channel closes.
 * The finally block then calls shutdown, which closes the channel and releases both event loop
 * groups. setServerPort and setKey must be called before start, because start reads both.
 */
package com.ai.ipu.server.connect.http;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.server.connect.INettyServer;
import com.ai.ipu.server.connect.config.NettyServerConfig;
import com.ai.ipu.server.connect.handler.ChannelIdleTimeoutHandler;
import com.ai.ipu.server.connect.http.handler.NettyHttpSeverHandler;
import com.ai.ipu.server.connect.metrics.MetricsHandler;
import com.ai.ipu.server.connect.util.ConnectServerManager;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * http服务，对外提供push-action.xml中配置的数据接口
 */
public class NettyHttpServer implements INettyServer {
    private static final ILogger log = IpuLoggerFactory.createLogger(NettyHttpServer.class);

    /**
     * A single thread accepts incoming connections; accepted channels are handed to workerGroup.
     */
    private final EventLoopGroup bossGroup = new NioEventLoopGroup(1);
    /**
     * Uses Netty's default thread count; this group runs the I/O and handlers of every accepted
     * connection.
     */
    private final EventLoopGroup workerGroup = new NioEventLoopGroup();
    /**
     * Passed to every NettyHttpSeverHandler created for a connection.
     */
    private final String httpPath;
    /**
     * In this class it is only used in the startup log line.
     */
    private String key;
    /**
     * Stays 0 until setServerPort is called; start binds exactly this value.
     */
    private int serverPort;
    /**
     * Stays null until bind succeeds, which is why shutdown checks it.
     */
    private Channel channel;

    /**
     * @param httpPath 数据接口的路径，如"/ipu"
     */
    public NettyHttpServer(String httpPath) {
        this.httpPath = httpPath;
    }

    @Override
    public void start() throws Exception {
        // The finally block releases the event loops on every way out: a failed bind, an
        // interrupted wait, or a normal close.
        try {
            ServerBootstrap bootstrap = new ServerBootstrap();
            bootstrap.group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, NettyServerConfig.getSoBacklog())
                    .option(ChannelOption.SO_REUSEADDR, NettyServerConfig.getSoReuseaddr())
                    .childOption(ChannelOption.TCP_NODELAY, NettyServerConfig.getTcpNodelay())
                    .childOption(ChannelOption.SO_KEEPALIVE, NettyServerConfig.getSoKeepalive())
                    .childOption(ChannelOption.SO_LINGER, NettyServerConfig.getSoLinger())
                    .childOption(ChannelOption.CONNECT_TIMEOUT_MILLIS, NettyServerConfig.getChannelConnTimeout())
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            int idleTimeout = NettyServerConfig.getChannelIdleTimeout();
                            // Order matters. IdleStateHandler fires reader and writer idle events
                            // after the same number of seconds, and ChannelIdleTimeoutHandler
                            // after it closes the channel. MetricsHandler sits after the codec, so
                            // it sees decoded HTTP messages. Each connection gets new handler
                            // instances.
                            ch.pipeline().addLast(new IdleStateHandler(idleTimeout, idleTimeout, 0))
                                    .addLast(new ChannelIdleTimeoutHandler())
                                    .addLast(new HttpServerCodec())
                                    .addLast(new MetricsHandler())
                                    .addLast(new NettyHttpSeverHandler(httpPath));
                        }
                    });
            // sync blocks until the bind completes and rethrows a bind failure, so the port below
            // is only published after a successful bind.
            channel = bootstrap.bind(serverPort).sync().channel();
            // Other code reads this port, and tests poll it to learn that the server is up.
            ConnectServerManager.saveHttpPort(serverPort);
            log.info("http服务[" + key + "]启动成功，端口:" + serverPort + "，路径:" + httpPath);
            // Blocks the calling thread for the whole life of the server.
            channel.closeFuture().sync();
        } finally {
            shutdown();
        }
    }

    @Override
    public void shutdown() throws Exception {
        // The channel is null when the bind failed, so there is nothing to close.
        if (channel != null) {
            channel.close();
        }
        // shutdownGracefully starts termination and returns without waiting for it to finish.
        bossGroup.shutdownGracefully();
        workerGroup.shutdownGracefully();
    }

    @Override
    public void setServerPort(int port) {
        this.serverPort = port;
    }

    @Override
    public int getServerPort() {
        return serverPort;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
