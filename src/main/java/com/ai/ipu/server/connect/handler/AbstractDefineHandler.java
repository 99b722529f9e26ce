/*
 * Empty abstract base for duplex Netty handlers; it adds no behaviour of its own.
 */
package com.ai.ipu.server.connect.handler;

import io.netty.channel.ChannelDuplexHandler;

public abstract class AbstractDefineHandler extends ChannelDuplexHandler {

}
