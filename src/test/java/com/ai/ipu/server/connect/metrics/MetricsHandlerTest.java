package com.ai.ipu.server.connect.metrics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ai.ipu.server.connect.util.NettyAttrUtil;
import com.ailk.common.data.IData;

import io.netty.channel.embedded.EmbeddedChannel;

public class MetricsHandlerTest {

    @Test
    public void countsReadsWritesAndExceptions() throws Exception {
        ServerMetricsCollector.init();
        ClientMetricsCollector.init();
        EmbeddedChannel channel = new EmbeddedChannel(new MetricsHandler());
        NettyAttrUtil.saveClientId(channel, "m1");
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

        channel.close();
        assertEquals(0, ServerMetricsCollector.getChannelCount());
        assertEquals(1, ServerMetricsCollector.getChannelAllCount());
    }
}
