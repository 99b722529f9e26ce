/*
 * Checks how MetricsHandler feeds the server and client collectors, and checks that client metrics
 * stay consistent under concurrent updates.
 */
package com.ai.ipu.server.connect.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.ai.ipu.server.connect.util.NettyAttrUtil;
import com.ailk.common.data.IData;

import io.netty.channel.embedded.EmbeddedChannel;

public class MetricsHandlerTest {

    @Test
    public void countsReadsWritesAndExceptions() throws Exception {
        // Both collectors are static, so they are reset to make the exact counts below hold.
        ServerMetricsCollector.init();
        ClientMetricsCollector.init();
        EmbeddedChannel channel = new EmbeddedChannel(new MetricsHandler());
        // The client ID attribute links this channel's counts to client "m1".
        NettyAttrUtil.saveClientId(channel, "m1");
        // Two inbound messages give read_count 2, one outbound message gives write_count 1, and
        // one exception gives exception_count 1.
        channel.writeInbound("a", "b");
        channel.writeOutbound("c");
        channel.pipeline().fireExceptionCaught(new IllegalStateException("test"));
        assertEquals(1, ServerMetricsCollector.getChannelCount());

        IData client = MetricsManager.takeClientStatistics("m1");
        IData perChannel = MetricsManager.takeChannelStatistics(channel);
        for (IData statistics : new IData[] { client, perChannel }) {
            assertEquals(2, statistics.getInt("read_count"));
            assertEquals(1, statistics.getInt("write_count"));
            assertEquals(1, statistics.getInt("exception_count"));
        }
        assertEquals(1, MetricsManager.takeServerStatistics().getInt("exception_count"));

        // Closing lowers the current channel count to 0, but the all-time count stays at 1.
        channel.close();
        assertEquals(0, ServerMetricsCollector.getChannelCount());
        assertEquals(1, ServerMetricsCollector.getChannelAllCount());
    }

    @Test
    public void clientMetricsSurviveConcurrentEventLoops() throws Exception {
        ClientMetricsCollector.init();
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread[] loops = new Thread[4];
        for (int t = 0; t < loops.length; t++) {
            String prefix = "loop" + t + "-";
            // Each thread uses its own prefix and 20000 IDs, so 4 threads touch 80000 distinct
            // clients, each ID 25 times.
            loops[t] = new Thread(() -> {
                try {
                    // 客户端数超过LRU容量，读写与淘汰并发进行
                    for (int i = 0; i < 500000; i++) {
                        ClientMetricsCollector.incrementRead(prefix + i % 20000);
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException such as ConcurrentModificationException is recorded here,
                    // because an exception thrown in the thread would not fail the test.
                    failure.set(e);
                }
            });
            loops[t].start();
        }
        for (Thread loop : loops) {
            loop.join();
        }
        assertNull(failure.get());
        // After the concurrent load the collector must still count correctly: a fresh client reads
        // 1.
        ClientMetricsCollector.incrementRead("after");
        assertEquals(1, ClientMetricsCollector.getReadCount("after"));
    }
}
