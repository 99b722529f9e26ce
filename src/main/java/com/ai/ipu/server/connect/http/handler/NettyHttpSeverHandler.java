/*
 * Serves HTTP requests by running configured actions and replying with their results as plain
 * text. One instance can be shared by many connections, so each connection keeps its own state in
 * channel attributes: the current HttpRequest and a StringBuilder holding the reply. A request is
 * first matched against the configured path and its query parameters may run an action. Each
 * readable body chunk runs the action named in the URI path. At the last content part the buffered
 * text is written as the response, and channelReadComplete flushes it.
 */
package com.ai.ipu.server.connect.http.handler;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.server.connect.action.HttpActionManager;
import com.ai.ipu.server.connect.action.IHttpAction;
import com.ai.ipu.server.connect.config.PushActionConfig;
import com.ai.ipu.server.connect.util.ConnectServerConstant;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ai.ipu.server.connect.util.IpUtil;
import com.ai.ipu.server.connect.util.NettyAttrUtil;
import com.ai.ipu.server.connect.util.NettyHttpUtil;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.DecoderResult;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.AttributeKey;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

import java.util.HashMap;
import java.util.Map;

@ChannelHandler.Sharable
public class NettyHttpSeverHandler extends ChannelInboundHandlerAdapter {

  private static ILogger logger = IpuLoggerFactory.createLogger(NettyHttpSeverHandler.class);

  private String ACTION = "action";
  private String DATA = "data";

  // 请求与返回值缓冲(NettyAttrUtil.takeResponseBuff)按连接保存，同一实例可被多个连接共用
  private static final AttributeKey<HttpRequest> REQUEST = AttributeKey.valueOf("HttpRequest");
  
  private String httpPath;
  
  public NettyHttpSeverHandler(String httpPath){
    // A null or empty path becomes "/", which matches every URI that starts with a slash.
    httpPath = (httpPath!=null && !"".equals(httpPath))?httpPath:"/";
    this.httpPath=httpPath;
  }

  /**
   * 读取完毕客户端发送过来的数据之后的操作
   *
   * @param ctx
   */
  @Override
  public void channelReadComplete(ChannelHandlerContext ctx) {
    // Responses are queued with ctx.write and only reach the client on this flush, or on the
    // close-path flush in channelRead.
    ctx.flush();
  }

  /**
   * 接收客户端消息
   *
   * @param ctx  ChannelHandlerContext
   * @param msg  客户端信息
   */
  @Override
  public void channelRead(ChannelHandlerContext ctx, Object msg) {
    logger.debug("NettyHttpSeverHandler:" + msg.toString() + "  httpPath:" + httpPath);
    // 如果有消息请求
    if (msg instanceof HttpRequest) {
      HttpRequest request = (HttpRequest) msg;
      // Stored before the path check, so later body chunks and sendResponse can find the request
      // of this connection.
      NettyAttrUtil.setAttribute(ctx.channel(), REQUEST, request);
      // This is a prefix match: with httpPath "/ipu", "/ipu/login" and "/ipux" pass, while
      // "/other" gets 404 and the connection is closed after the write.
      if(!request.uri().startsWith(httpPath)){
    	FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND);
    	ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    	// Returning here also skips the HttpContent branch, so a message that is both request and
    	// content gets no further handling.
    	ReferenceCountUtil.release(msg);
    	return;
      }

      if (HttpUtil.is100ContinueExpected(request)) {
        send100Continue(ctx);
      }
      
      // 初始化返回值
      StringBuilder responseBuff = NettyAttrUtil.takeResponseBuff(ctx.channel());
      // The buffer lives as long as the connection, so it is cleared for each new request;
      // otherwise a keep-alive connection would resend the previous reply.
      responseBuff.setLength(0);
      HttpMethod method = request.method();
      boolean isGet = method.equals(HttpMethod.GET);

      if (isGet) {
        Map<String, String> params = NettyHttpUtil.parseQuery(request);
        if (checkDecoderResult(responseBuff, request)) {
            executeAction(ctx, params);
        }
      } else {
        Map<String, String> params = NettyHttpUtil.parseQuery(request);
        // On a decoder failure the error text is left in the buffer and no action runs. For
        // methods other than GET, an action also runs only when the query produced parameters.
        if (checkDecoderResult(responseBuff, request)) {
          if (params != null && params.size() > 0) {
            executeAction(ctx, params);
          }
        }
      }
    }

    if (msg instanceof HttpContent) {
      HttpContent httpContent = (HttpContent) msg;
      ByteBuf content = httpContent.content();
      
      if (content.isReadable()) {
        // Each readable chunk is handled on its own, so a body split over several chunks runs the
        // action once per chunk and each result is appended to the buffer.
        String bodyString = content.toString(CharsetUtil.UTF_8);
        Map<String, String> params = new HashMap<>();
        // Example: "/ipu/login?a=1" has the path "/ipu/login", which splits into "", "ipu" and
        // "login", so the action is "login". For "/login" there are only two parts, the action is
        // null, and executeAction takes its missing-action branch.
        String[] paths = new QueryStringDecoder(NettyAttrUtil.getAttribute(ctx.channel(), REQUEST).uri()).path().split("/");
        params.put(ACTION, paths.length > 2 ? paths[2] : null);
        params.put(DATA, bodyString);
        executeAction(ctx, params);
      }

      if (msg instanceof LastHttpContent) {
        LastHttpContent trailer = (LastHttpContent) msg;
        // The status comes from the trailer's decoder result. A false return means no keep-alive,
        // so an empty buffer is flushed with a close listener, which also pushes out the queued
        // response.
        if (!sendResponse(ctx, trailer.decoderResult().isSuccess() ? HttpResponseStatus.OK : HttpResponseStatus.BAD_REQUEST)) {
          logger.error(".................CLOSE HTTP...............");
          ctx.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
        }
      }
    }
    // The message is consumed here and not passed on, so it is released at this point.
    ReferenceCountUtil.release(msg);
  }
  /**
   * 发生异常时
   */
  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
    logger.error("[exceptionCaught]:" + cause.getMessage());
    ctx.close();
  }

  /**
   * http请求回应
   *
   * @param ctx    ChannelHandlerContext
   * @param status 处理状态 例如 OK 和 BAD_REQUEST
   * @return 是否保持连接
   */
  private boolean sendResponse(ChannelHandlerContext ctx, HttpResponseStatus status) {
    HttpRequest request = NettyAttrUtil.getAttribute(ctx.channel(), REQUEST);
    // The keep-alive decision uses the request stored for this channel, not the content message.
    boolean keepAlive = HttpUtil.isKeepAlive(request);
    FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.copiedBuffer(NettyAttrUtil.takeResponseBuff(ctx.channel()).toString(), CharsetUtil.UTF_8));
    response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=UTF-8");
    if (keepAlive) {
      // Content-Length is only set for keep-alive; otherwise the client reads until the connection
      // closes, which the caller triggers.
      response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
      response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
    }
    
    NettyHttpUtil.setCookies(request, response);
    // Written but not flushed; see channelReadComplete and the close path in channelRead.
    ctx.write(response);
    return keepAlive;
  }

  /**
   * 执行http请求处理
   *
   * @param ctx    ChannelHandlerContext
   * @param params 请求参数
   */
  private void executeAction(ChannelHandlerContext ctx, Map<String, String> params) {
    // With no parameters nothing is appended, so the buffer keeps whatever it already holds.
    if (params.isEmpty()) {
      return;
    }
    String action = params.get(ACTION);
    String data = params.get(DATA);
    IData result = null;
    // The port is only used as a prefix in error messages.
    int httpPort = ConnectServerManager.takeHttpPort();
    try {
      if (action == null) {
        IpuUtility.error(httpPort + "请求action缺失，请核实");
      } else {
        // The action name is mapped to an implementation class name through configuration; null
        // means the action is not configured.
        String className = PushActionConfig.getClass(action);

        IpUtil.getRemoteHost(ctx.channel());
        if (className == null) {
          IpuUtility.error(httpPort + "[" + action + "]数据接口配置异常");
        } else {
          Class<? > clazz = Class.forName(className);
          // The body text is passed to the DataMap constructor; a missing body gives an empty map.
          IData param = data == null ? new DataMap() : new DataMap(data);
          IHttpAction httpAction = HttpActionManager.createPushAction((Class)clazz);
          result = httpAction.doAction(param);
          // A null result gets no status code, and the later append(Object) then writes the text
          // "null".
          if (result != null) {
            result.put(ConnectServerConstant.X_STATUS_CODE, ConnectServerConstant.CODE_SUCCESS);
          }
        }
      }
    } catch (Exception e) {
      logger.error(e.getMessage());
      // Any failure, including an unknown class, becomes a failure map with the innermost message,
      // so the client still receives a reply body.
      result = new DataMap();
      result.put(ConnectServerConstant.X_STATUS_CODE, ConnectServerConstant.CODE_FAIL);
      result.put(ConnectServerConstant.X_RESULT_INFO, "异常错误:" + IpuUtility.getBottomMessage(e));
    }

    NettyAttrUtil.takeResponseBuff(ctx.channel()).append(result);
  }

  /**
   * 验证请求解码器
   *
   * @param buf 响应内容缓冲
   * @param o   HttpObject
   * @return 返回是否成功
   */
  private static boolean checkDecoderResult(StringBuilder buf, HttpObject o) {
    DecoderResult result = o.decoderResult();
    if (result.isSuccess()) {
      return true;
    }

    // The failure text goes into the reply buffer, and the false return makes the caller skip the
    // action.
    buf.append("decoder failure: ");
    buf.append(result.cause());

    return false;
  }

  /**
   * 回应100 Continue状态码
   *
   * @param ctx ChannelHandlerContext
   */
  private static void send100Continue(ChannelHandlerContext ctx) {
    // An interim 100 Continue tells the client to send the body; like the final response, it waits
    // for the next flush.
    FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.CONTINUE);
    ctx.write(response);
  }
}
