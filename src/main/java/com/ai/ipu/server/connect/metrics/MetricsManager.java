package com.ai.ipu.server.connect.metrics;

import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import io.netty.channel.Channel;

import java.util.Date;

/**
 * 功能: 统计管理类
 */
public class MetricsManager {

    private static Date startDate = null;

    /**
     * 记录服务开始的时间
     * 
     * @param date :
     */
    public static void recordStartDate(Date date) {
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
        IData statistics = new DataMap();
        statistics.put("biz_read_count", ServerMetricsCollector.getBizReadCount());
        statistics.put("biz_read_byte_count", ServerMetricsCollector.getBizReadByteCount());
        statistics.put("biz_write_count", ServerMetricsCollector.getBizWriteCount());
        statistics.put("biz_write_byte_count", ServerMetricsCollector.getBizWriteByteCount());
        statistics.put("channel_count", ServerMetricsCollector.getChannelCount());
        statistics.put("channel_all_count", ServerMetricsCollector.getChannelAllCount());
        statistics.put("exception_count", ServerMetricsCollector.getExceptionCount());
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
        statistics.put("biz_read_count", ChannelMetricsCollector.getBizReadCount(channel));
        statistics.put("biz_read_byte_count", ChannelMetricsCollector.getBizReadByteCount(channel));
        statistics.put("biz_write_count", ChannelMetricsCollector.getBizWriteCount(channel));
        statistics.put("biz_write_byte_count", ChannelMetricsCollector.getBizWriteByteCount(channel));
        statistics.put("read_count", ChannelMetricsCollector.getReadCount(channel));
        statistics.put("write_count", ChannelMetricsCollector.getWriteCount(channel));
        statistics.put("exception_count", ChannelMetricsCollector.getExceptionCount(channel));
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
        statistics.put("biz_read_count", ClientMetricsCollector.getBizReadCount(clientId));
        statistics.put("biz_read_byte_count", ClientMetricsCollector.getBizReadByteCount(clientId));
        statistics.put("biz_write_count", ClientMetricsCollector.getBizWriteCount(clientId));
        statistics.put("biz_write_byte_count", ClientMetricsCollector.getBizWriteByteCount(clientId));
        statistics.put("read_count", ClientMetricsCollector.getReadCount(clientId));
        statistics.put("write_count", ClientMetricsCollector.getWriteCount(clientId));
        statistics.put("exception_count", ClientMetricsCollector.getExceptionCount(clientId));
        return statistics;
    }

}
