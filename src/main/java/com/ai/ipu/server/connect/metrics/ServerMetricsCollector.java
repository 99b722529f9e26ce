package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.server.connect.metrics.vo.ServerAllMetrics;

/**
 * 功能: Server统计
 */
public class ServerMetricsCollector {
    private static final ThreadLocal<ServerAllMetrics> serverAllMetrics = new InheritableThreadLocal<>();

    /**
     * 初始化
     */
    public static void init() {
        serverAllMetrics.set(new ServerAllMetrics());
    }

    private static ServerAllMetrics getServermetrics() {
        return serverAllMetrics.get();
    }

    public static void incrementBizRead() {
        getServermetrics().incrementBizRead();
    }

    public static long getBizReadCount() {
        return getServermetrics().getBizReadCount();
    }

    public static void incrementBizWrite() {
        getServermetrics().incrementBizWrite();
    }

    public static long getBizWriteCount() {
        return getServermetrics().getBizWriteCount();
    }

    public static void incrementBizReadByte(long bizReadByte) {
        getServermetrics().incrementBizReadByte(bizReadByte);
    }

    public static long getBizReadByteCount() {
        return getServermetrics().getBizReadByteCount();
    }

    public static void incrementBizWriteByte(long bizWriteByte) {
        getServermetrics().incrementBizWriteByte(bizWriteByte);
    }

    public static long getBizWriteByteCount() {
        return getServermetrics().getBizWriteByteCount();
    }

    public static void incrementChannel() {
        getServermetrics().incrementChannel();
    }

    public static void decrementChannel() {
        getServermetrics().decrementChannel();
    }

    public static long getChannelCount() {
        return getServermetrics().getChannelCount();
    }

    public static void incrementChannelAll() {
        getServermetrics().incrementChannelAll();
    }

    public static long getChannelAllCount() {
        return getServermetrics().getChannelAllCount();
    }

    public static void incrementException() {
        getServermetrics().incrementException();
    }

    public static long getExceptionCount() {
        return getServermetrics().getExceptionCount();
    }
}
