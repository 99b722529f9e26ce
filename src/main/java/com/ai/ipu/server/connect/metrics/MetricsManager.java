/*
 * Builds summaries of the counters as IData maps for the whole server, for one channel or for one
 * client id, using the same ConnectServerConstant.Metrics keys so the three can be read side by
 * side. Each method creates a new DataMap and reads the counters one at a time, so under traffic
 * the values can come from slightly different moments. The class also holds the server start time,
 * which only the first recordStartDate call sets.
 */
package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.server.connect.util.ConnectServerConstant;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import io.netty.channel.Channel;

import java.util.Date;

/**
 * 功能: 统计管理类
 */
public class MetricsManager {

    /**
     * Null until recordStartDate is first called.
     */
    private static Date startDate = null;

    /**
     * 记录服务开始的时间
     * 
     * @param date :
     */
    public static void recordStartDate(Date date) {
        // Later calls keep the first date; passing null leaves the field unset, so a later call
        // can still set it.
        if (startDate == null) {
            startDate = date;
        }
    }

    /**
     * 获取服务开始的时间
     * 
     * @return :
     */
    public static Date takeStartDate() {
        return startDate;
    }

    /**
     * 获取服务统计信息
     * 
     * @return :
     */
    public static IData takeServerStatistics() {
        // The server map has seven entries: business read and write counts and bytes, current and
        // all-time channels, and exceptions; it has no raw read or write counts, because the
        // server collector keeps none.
        IData statistics = new DataMap();
        statistics.put(ConnectServerConstant.Metrics.BIZ_READ_COUNT, ServerMetricsCollector.getBizReadCount());
        statistics.put(ConnectServerConstant.Metrics.BIZ_READ_BYTE_COUNT, ServerMetricsCollector.getBizReadByteCount());
        statistics.put(ConnectServerConstant.Metrics.BIZ_WRITE_COUNT, ServerMetricsCollector.getBizWriteCount());
        statistics.put(ConnectServerConstant.Metrics.BIZ_WRITE_BYTE_COUNT, ServerMetricsCollector.getBizWriteByteCount());
        statistics.put(ConnectServerConstant.Metrics.CHANNEL_COUNT, ServerMetricsCollector.getChannelCount());
        statistics.put(ConnectServerConstant.Metrics.CHANNEL_ALL_COUNT, ServerMetricsCollector.getChannelAllCount());
        statistics.put(ConnectServerConstant.Metrics.EXCEPTION_COUNT, ServerMetricsCollector.getExceptionCount());
        return statistics;
    }

    /**
     * 获取Channel相关的统计信息
     * 
     * @param channel :
     * @return :统计
     */
    public static IData takeChannelStatistics(Channel channel) {
        IData statistics = new DataMap();
        // Needs ChannelMetricsCollector.init on this channel first, since every getter
        // dereferences the channel's metrics object.
        statistics.put(ConnectServerConstant.Metrics.BIZ_READ_COUNT, ChannelMetricsCollector.getBizReadCount(channel));
        statistics.put(ConnectServerConstant.Metrics.BIZ_READ_BYTE_COUNT, ChannelMetricsCollector.getBizReadByteCount(channel));
        statistics.put(ConnectServerConstant.Metrics.BIZ_WRITE_COUNT, ChannelMetricsCollector.getBizWriteCount(channel));
        statistics.put(ConnectServerConstant.Metrics.BIZ_WRITE_BYTE_COUNT, ChannelMetricsCollector.getBizWriteByteCount(channel));
        statistics.put(ConnectServerConstant.Metrics.READ_COUNT, ChannelMetricsCollector.getReadCount(channel));
        statistics.put(ConnectServerConstant.Metrics.WRITE_COUNT, ChannelMetricsCollector.getWriteCount(channel));
        statistics.put(ConnectServerConstant.Metrics.EXCEPTION_COUNT, ChannelMetricsCollector.getExceptionCount(channel));
        return statistics;
    }

    /**
     * 获取某个client id相关的统计信息
     * 
     * @param clientId :
     * @return :统计信息
     */
    public static IData takeClientStatistics(String clientId) {
        IData statistics = new DataMap();
        // Each getter creates an entry for an unknown client id, so asking about a client
        // registers it with zero counts.
        statistics.put(ConnectServerConstant.Metrics.BIZ_READ_COUNT, ClientMetricsCollector.getBizReadCount(clientId));
        statistics.put(ConnectServerConstant.Metrics.BIZ_READ_BYTE_COUNT, ClientMetricsCollector.getBizReadByteCount(clientId));
        statistics.put(ConnectServerConstant.Metrics.BIZ_WRITE_COUNT, ClientMetricsCollector.getBizWriteCount(clientId));
        statistics.put(ConnectServerConstant.Metrics.BIZ_WRITE_BYTE_COUNT, ClientMetricsCollector.getBizWriteByteCount(clientId));
        statistics.put(ConnectServerConstant.Metrics.READ_COUNT, ClientMetricsCollector.getReadCount(clientId));
        statistics.put(ConnectServerConstant.Metrics.WRITE_COUNT, ClientMetricsCollector.getWriteCount(clientId));
        statistics.put(ConnectServerConstant.Metrics.EXCEPTION_COUNT, ClientMetricsCollector.getExceptionCount(clientId));
        return statistics;
    }

}
