/*
 * Netty duplex handler that feeds three levels of counters from channel events: server-wide
 * through ServerMetricsCollector, per channel through ChannelMetricsCollector, and per client id
 * through ClientMetricsCollector. channelActive initializes the channel's counters, so it must run
 * before any read, write or exception touches them. Each read and write is counted, then handed to
 * the bizRead or bizWrite hook, which does nothing here and is left for subclasses to count
 * business messages and bytes, and only then passed along the pipeline.
 */
package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.server.connect.util.NettyAttrUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

/**
 * 功能: 统计入口
 */
public class MetricsHandler extends ChannelDuplexHandler {
    final transient ILogger log = IpuLoggerFactory.createLogger(MetricsHandler.class);

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // 初始化通道的统计对象
        ChannelMetricsCollector.init(ctx.channel());
        ServerMetricsCollector.incrementChannel();
        // The current channel count rises and falls with open channels, while the all-time count
        // only grows.
        ServerMetricsCollector.incrementChannelAll();
        super.channelActive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object message) throws Exception {
        Channel channel = ctx.channel();
        // 基础服务统计信息
        ChannelMetricsCollector.incrementRead(channel);
        // client服务统计信息
        String clientId = NettyAttrUtil.takeClientId(channel);
        // Client counts start only once a client id is set on the channel; earlier messages are
        // counted at channel level alone.
        if (clientId != null) {
            ClientMetricsCollector.incrementRead(clientId);
        }

        // 业务相关的统计
        bizRead(ctx, message, clientId);
        // Counting and the bizRead hook run before the message is passed on, so the hook still
        // sees it before later handlers consume it.
        super.channelRead(ctx, message);
    }

    /**
     * 业务读相关统计
     * 
     * @param ctx :
     * @param message :
     * @param clientId :
     * @throws Exception :
     */
    protected void bizRead(ChannelHandlerContext ctx, Object message, String clientId) throws Exception {
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object message, ChannelPromise promise) throws Exception {
        Channel channel = ctx.channel();
        // 基础统计
        ChannelMetricsCollector.incrementWrite(ctx.channel());
        // 客户端统计
        String clientId = NettyAttrUtil.takeClientId(channel);
        if (clientId != null) {
            ClientMetricsCollector.incrementWrite(clientId);
        }
        // 业务相关的统计
        bizWrite(ctx, message, promise, clientId);
        // Counts are taken when write is called, whether or not the write later succeeds.
        super.write(ctx, message, promise);
    }

    /**
     * 业务写相关统计
     * 
     * @param ctx :
     * @param message :
     * @param promise :
     * @param clientId :
     * @throws Exception :
     */
    protected void bizWrite(ChannelHandlerContext ctx, Object message, ChannelPromise promise, String clientId) throws Exception {
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Only the current count goes down; the all-time count from channelActive is kept.
        ServerMetricsCollector.decrementChannel();
        Channel channel = ctx.channel();

        // 统计汇总
        ChannelMetricsCollector.recordChannelMetrics(channel);
        super.channelInactive(ctx);
    }

    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        super.close(ctx, promise);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // 统计异常发生
        ServerMetricsCollector.incrementException();
        // 统计指定客户端异常信息
        String clientId = NettyAttrUtil.takeClientId(ctx.channel());
        if (clientId != null) {
            ClientMetricsCollector.incrementException(clientId);
        }
        // Each exception is counted at the server, at the channel, and at the client when an id is
        // known.
        ChannelMetricsCollector.incrementException(ctx.channel());
        super.exceptionCaught(ctx, cause);
    }
}
