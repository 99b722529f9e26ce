/*
 * Closes a connection when Netty's idle detection reports it as read-idle or write-idle, after
 * logging the channel and its client id. The IdleStateEvent it reacts to comes from an idle-state
 * handler placed earlier in the same pipeline, which sets the timeouts.
 */
package com.ai.ipu.server.connect.handler;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.server.connect.util.NettyAttrUtil;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 链路空闲检测实现，读或写空闲时关闭连接
 */
public class ChannelIdleTimeoutHandler extends ChannelDuplexHandler {
  static final transient ILogger log = IpuLoggerFactory.createLogger(ChannelIdleTimeoutHandler.class.getName());

  @Override
  public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
    if (evt instanceof IdleStateEvent) {
      IdleState e = ((IdleStateEvent) evt).state();
      // ALL_IDLE events match neither branch, so they neither close the channel nor reach later
      // handlers.
      if (e == IdleState.WRITER_IDLE) {
        log.debug("关闭写空闲的连接：" + ctx.channel() + "[ClientId]:" + NettyAttrUtil.takeClientId(ctx.channel()));
        ctx.close();
      } else if (e == IdleState.READER_IDLE) {
        log.debug("关闭读空闲的连接：" + ctx.channel() + "[ClientId]:" + NettyAttrUtil.takeClientId(ctx.channel()));
        ctx.close();
      }
    } else {
      // Events that are not idle events go on to the next handler.
      super.userEventTriggered(ctx, evt);
    }
  }
}
