/*
 * Holds server-wide counters in one ServerAllMetrics reached through an InheritableThreadLocal,
 * and forwards every increment, decrement and read to it. init must be called on a thread whose
 * children later do the counting, since only threads created after init inherit the object; any
 * other thread gets null and every call then throws NullPointerException.
 */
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
        // A second init on the same thread replaces the object and resets all counts there, but
        // threads that already inherited the old object keep it.
        serverAllMetrics.set(new ServerAllMetrics());
    }

    private static ServerAllMetrics getServerMetrics() {
        return serverAllMetrics.get();
    }

    public static void incrementBizRead() {
        getServerMetrics().incrementBizRead();
    }

    public static long getBizReadCount() {
        return getServerMetrics().getBizReadCount();
    }

    public static void incrementBizWrite() {
        getServerMetrics().incrementBizWrite();
    }

    public static long getBizWriteCount() {
        return getServerMetrics().getBizWriteCount();
    }

    public static void incrementBizReadByte(long bizReadByte) {
        getServerMetrics().incrementBizReadByte(bizReadByte);
    }

    public static long getBizReadByteCount() {
        return getServerMetrics().getBizReadByteCount();
    }

    public static void incrementBizWriteByte(long bizWriteByte) {
        getServerMetrics().incrementBizWriteByte(bizWriteByte);
    }

    public static long getBizWriteByteCount() {
        return getServerMetrics().getBizWriteByteCount();
    }

    public static void incrementChannel() {
        getServerMetrics().incrementChannel();
    }

    public static void decrementChannel() {
        // Paired with incrementChannel from MetricsHandler's channelActive and called from
        // channelInactive, so the count tracks channels currently open.
        getServerMetrics().decrementChannel();
    }

    public static long getChannelCount() {
        return getServerMetrics().getChannelCount();
    }

    public static void incrementChannelAll() {
        getServerMetrics().incrementChannelAll();
    }

    public static long getChannelAllCount() {
        return getServerMetrics().getChannelAllCount();
    }

    public static void incrementException() {
        getServerMetrics().incrementException();
    }

    public static long getExceptionCount() {
        return getServerMetrics().getExceptionCount();
    }
}
