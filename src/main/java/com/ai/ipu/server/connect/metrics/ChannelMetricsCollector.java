/*
 * Keeps per-connection message counters in a Netty channel attribute, so each channel carries its
 * own ChannelMessageMetrics object for as long as it lives. init must run first, normally from
 * channelActive, because every increment and getter fetches the attribute and calls into it
 * directly, which throws NullPointerException on a channel that was never initialized. The
 * counters cover raw reads and writes, business reads and writes with their byte totals, and
 * exceptions. recordChannelMetrics gathers the channel's and its client's statistics through
 * MetricsManager.
 */
package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.server.connect.metrics.vo.ChannelMessageMetrics;
import com.ai.ipu.server.connect.util.NettyAttrUtil;

import io.netty.channel.Channel;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

/**
 * 功能: channel相关统计
 */
public class ChannelMetricsCollector {
    /**
     * AttributeKey.valueOf returns the same key for the same name across the JVM, so any other
     * code using "ChannelMetrics" reaches this same attribute.
     */
    private static final AttributeKey<ChannelMessageMetrics> ATTR_KEY_MSG_METRICS = AttributeKey.valueOf("ChannelMetrics");

    /**
     * 初始化channel统计信息
     * 
     * @param channel :
     */
    public static void init(Channel channel) {
        Attribute<ChannelMessageMetrics> attr = channel.attr(ATTR_KEY_MSG_METRICS);
        // Replaces any metrics already on the channel, so a second init resets every counter to
        // zero.
        attr.set(new ChannelMessageMetrics());
    }

    /**
     * 读取递增
     * 
     * @param channel :
     */
    public static void incrementRead(Channel channel) {
        // The get() result is null unless init ran on this channel first.
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        metrics.incrementRead();
    }

    /**
     * 获取读取消息数量
     * 
     * @param channel :
     * @return :
     */
    public static long getReadCount(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        return metrics.getReadCount();
    }

    /**
     * 写递增
     * 
     * @param channel :
     */
    public static void incrementWrite(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        metrics.incrementWrite();
    }

    /**
     * 获取写消息数量
     * 
     * @param channel :
     * @return :
     */
    public static long getWriteCount(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        return metrics.getWriteCount();
    }

    /**
     * 业务读递增
     * 
     * @param channel :
     */
    public static void incrementBizRead(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        metrics.incrementBizRead();
    }

    /**
     * 获取业务读消息数量
     * 
     * @param channel :
     * @return :
     */
    public static long getBizReadCount(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        return metrics.getBizReadCount();
    }

    /**
     * 业务写递增
     * 
     * @param channel :
     */
    public static void incrementBizWrite(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        metrics.incrementBizWrite();
    }

    /**
     * 获取业务写消息数量
     * 
     * @param channel :
     * @return :
     */
    public static long getBizWriteCount(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        return metrics.getBizWriteCount();
    }

    /**
     * 业务读消息大小
     * 
     * @param channel :
     * @param bizReadByte :
     */
    public static void incrementBizReadByte(Channel channel, long bizReadByte) {
        // The byte size comes from the caller; this class never measures messages itself.
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        metrics.incrementBizReadByte(bizReadByte);
    }

    /**
     * 获取业务读消息大小
     * 
     * @param channel :
     * @return :
     */
    public static long getBizReadByteCount(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        return metrics.getBizReadByteCount();
    }

    /**
     * 业务写消息大小
     * 
     * @param channel :
     * @param bizWriteByte :
     */
    public static void incrementBizWriteByte(Channel channel, long bizWriteByte) {
        // Callers such as a bizWrite override supply the size of each business message written.
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        metrics.incrementBizWriteByte(bizWriteByte);
    }

    /**
     * 获取业务写消息大小
     * 
     * @param channel :
     * @return :
     */
    public static long getBizWriteByteCount(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        return metrics.getBizWriteByteCount();
    }

    /**
     * 异常递增
     * 
     * @param channel :
     */
    public static void incrementException(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        metrics.incrementException();
    }

    /**
     * 获取异常数量
     * 
     * @param channel :
     * @return :
     */
    public static long getExceptionCount(Channel channel) {
        ChannelMessageMetrics metrics = channel.attr(ATTR_KEY_MSG_METRICS).get();
        return metrics.getExceptionCount();
    }

    // 记录channel信息
    public static void recordChannelMetrics(Channel channel) {
        // 获取对应通道的统计信息
        MetricsManager.takeChannelStatistics(channel);

        // 获取客户端统计信息
        String clientId = NettyAttrUtil.takeClientId(channel);
        // Client statistics are keyed by the client id that NettyAttrUtil reads from the channel.
        MetricsManager.takeClientStatistics(clientId);
    }
}
