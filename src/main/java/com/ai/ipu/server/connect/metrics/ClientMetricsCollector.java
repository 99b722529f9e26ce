/*
 * Counts messages per client id in an LRU map held by an InheritableThreadLocal, so every
 * connection with the same client id adds to one shared ClientMessageMetrics entry. init must run
 * on a thread that is an ancestor of the counting threads, or on that thread itself, before any
 * other call; threads that never received the map get null from the ThreadLocal and fail. Every
 * increment and getter goes through the synchronized getClientMetrics, which creates a zeroed
 * entry for an unknown id, so even reading a count registers the client.
 */
package com.ai.ipu.server.connect.metrics;

import com.ai.ipu.server.connect.metrics.vo.ClientMessageMetrics;

import org.apache.commons.collections.map.LRUMap;

/**
 * 功能: Client相关统计
 */
public class ClientMetricsCollector {
    /**
     * Child threads created after init inherit a reference to the same map, so several threads
     * share it, which is why access is synchronized.
     */
    private static final ThreadLocal<LRUMap> clientMetrics = new InheritableThreadLocal<>();

    /**
     * 初始化
     */
    public static void init() {
        // Holds at most 50000 client ids; when full, a new id evicts the least recently used one,
        // and a returning evicted client starts again from zero.
        clientMetrics.set(new LRUMap(50000));
    }

    /**
     * Synchronized on the class so the get-then-put is atomic and two threads cannot create
     * separate entries for one id; LRUMap also reorders entries on get, so reads modify the map
     * too.
     */
    private static synchronized ClientMessageMetrics getClientMetrics(String clientId) {
        ClientMessageMetrics metrics = (ClientMessageMetrics) clientMetrics.get().get(clientId);
        if (metrics == null) {
            metrics = new ClientMessageMetrics();
            clientMetrics.get().put(clientId, metrics);
        }
        return metrics;
    }

    public static void incrementRead(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementRead();
    }

    /**
     * A lookup for an unseen id creates an entry and returns 0 from it.
     */
    public static long getReadCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return metrics == null ? 0 : metrics.getReadCount();
    }

    public static void incrementWrite(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementWrite();
    }

    public static long getWriteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return metrics == null ? 0 : metrics.getWriteCount();
    }

    public static void incrementBizRead(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizRead();
    }

    public static long getBizReadCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return metrics == null ? 0 : metrics.getBizReadCount();
    }

    public static void incrementBizWrite(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizWrite();
    }

    public static long getBizWriteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return metrics == null ? 0 : metrics.getBizWriteCount();
    }

    public static void incrementBizReadByte(String clientId, long bizReadByte) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizReadByte(bizReadByte);
    }

    public static long getBizReadByteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return metrics == null ? 0 : metrics.getBizReadByteCount();
    }

    public static void incrementBizWriteByte(String clientId, long bizWriteByte) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementBizWriteByte(bizWriteByte);
    }

    public static long getBizWriteByteCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return metrics == null ? 0 : metrics.getBizWriteByteCount();
    }

    public static void incrementException(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        metrics.incrementException();
    }

    public static long getExceptionCount(String clientId) {
        ClientMessageMetrics metrics = getClientMetrics(clientId);
        return metrics == null ? 0 : metrics.getExceptionCount();
    }

}
