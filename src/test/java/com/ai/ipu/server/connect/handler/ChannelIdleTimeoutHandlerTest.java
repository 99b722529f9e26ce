/*
 * Checks that ChannelIdleTimeoutHandler closes the channel on both reader-idle and writer-idle
 * events.
 */
package com.ai.ipu.server.connect.handler;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

public class ChannelIdleTimeoutHandlerTest {

    @Test
    public void idleEventClosesChannel() {
        for (IdleStateEvent event : new IdleStateEvent[] { IdleStateEvent.READER_IDLE_STATE_EVENT,
                IdleStateEvent.WRITER_IDLE_STATE_EVENT }) {
            // Each event gets a new channel, because the previous one is already closed.
            EmbeddedChannel channel = new EmbeddedChannel(new ChannelIdleTimeoutHandler());
            // Firing the event directly tests the handler without waiting for any real idle
            // timeout.
            channel.pipeline().fireUserEventTriggered(event);
            assertFalse(channel.isOpen());
        }
    }
}
