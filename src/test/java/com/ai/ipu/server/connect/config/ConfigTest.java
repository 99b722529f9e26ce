/*
 * Checks the values read from the test configuration files: push settings, action and topic
 * mappings, Kafka topics and Netty socket options.
 */
package com.ai.ipu.server.connect.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ai.ipu.server.connect.action.impl.StatisticsForServerAction;

public class ConfigTest {

    @Test
    public void readsPushConfig() throws Exception {
        // Values come from the configuration on the test classpath. This URL also gives
        // RegisterServerManagerTest its port, 18090.
        assertEquals("http://127.0.0.1:18090/mgmt", PushConfig.getValue("mgmtServer"));
        assertEquals("ipu-connect-server", PushConfig.getValue("serverRegisterKey", "none"));
        // A key that is not configured returns the given default.
        assertEquals("none", PushConfig.getValue("missing", "none"));
        assertFalse(PushConfig.isCluster());
        assertTrue(PushConfig.getEnableLog());
        // setEnableLog takes a string, and its state is static and shared, so the next line
        // restores "true" for other tests.
        PushConfig.setEnableLog("false");
        assertFalse(PushConfig.getEnableLog());
        PushConfig.setEnableLog("true");
        // When no limit hosts are configured, the result is an empty collection, not null.
        assertTrue(PushConfig.getLimitHosts().isEmpty());
    }

    @Test
    public void readsActionConfigs() throws Exception {
        // Maps an action name to a class name; an unknown action gives null.
        assertEquals(StatisticsForServerAction.class.getName(), PushActionConfig.getClass("StatisticsForServer"));
        assertNull(PushActionConfig.getClass("Unknown"));
        assertEquals("test.ChatAction", TopicActionConfig.getClass("chat"));
        // The flush flag is set per topic: "chat" has it off and "notice" has it on.
        assertFalse(TopicActionConfig.isFlush("chat"));
        assertTrue(TopicActionConfig.isFlush("notice"));
        // The topics keep their configured order, and "notice" is the second entry.
        assertEquals("notice", KafkaTopicConfig.getTopics().get(1).get("name"));
    }

    @Test
    public void readsNettyServerConfig() {
        assertEquals(1024, NettyServerConfig.getSoBacklog());
        assertTrue(NettyServerConfig.getSoReuseaddr() && NettyServerConfig.getTcpNodelay() && NettyServerConfig.getSoKeepalive());
        assertEquals(10000, NettyServerConfig.getChannelConnTimeout());
        // NettyHttpServer passes this value to IdleStateHandler as seconds, for both reader and
        // writer idle time.
        assertEquals(300, NettyServerConfig.getChannelIdleTimeout());
        // A negative SO_LINGER turns lingering off, so closing a socket returns at once.
        assertEquals(-1, NettyServerConfig.getSoLinger());
    }
}
