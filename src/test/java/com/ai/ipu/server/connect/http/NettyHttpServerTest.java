/*
 * End-to-end tests of NettyHttpServer. The server is started once on a free port. Each request
 * opens a raw socket with "Connection: close" and reads until end of stream, and the JSON body is
 * then parsed into IData. Other tests drive NettyHttpSeverHandler directly on in-memory channels.
 * Shared static state means that servers saved in ConnectServerManager must be removed again.
 */
package com.ai.ipu.server.connect.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ai.ipu.server.connect.ConnectServerStart;
import com.ai.ipu.server.connect.http.handler.NettyHttpSeverHandler;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.DefaultLastHttpContent;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;

public class NettyHttpServerTest {
    /**
     * Free port found once for the class, then used by every request.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the OS pick a free port. The socket is closed at once, so the server
        // can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The server's key names this system property, which supplies the port at startup.
        System.setProperty("test.http.port", String.valueOf(port));
        NettyHttpServer server = new NettyHttpServer("/ipu");
        server.setKey("test.http.port");
        ConnectServerManager.saveServer(server);
        ConnectServerStart.start(new String[0], false);
        // Polls for up to 5 seconds (100 × 50 ms), until the server publishes its port, which it
        // only does after a successful bind.
        for (int i = 0; i < 100 && ConnectServerManager.takeHttpPort() != port; i++) {
            Thread.sleep(50);
        }
    }

    /** 每次请求一个新连接，返回完整的响应 */
    static String http(String method, String uri, String body) throws Exception {
        // A new connection for each request. "Connection: close" makes the server close it, which
        // ends the read loop at -1.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // Content-Length counts UTF-8 bytes, not characters, so non-ASCII bodies are still
            // framed correctly.
            socket.getOutputStream().write((method + " " + uri + " HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n"
                    + "Content-Length: " + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body)
                    .getBytes(StandardCharsets.UTF_8));
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1;) {
                out.write(b);
            }
            return out.toString("UTF-8");
        }
    }

    static IData json(String response) {
        // The body starts after the blank line that ends the headers, 4 characters past the index
        // of that blank line.
        return new DataMap(response.substring(response.indexOf("\r\n\r\n") + 4));
    }

    @Test
    public void startServesStatisticsAndNeedsPorts() throws Exception {
        IData first = json(http("GET", "/ipu?action=StatisticsForServer", ""));
        IData second = json(http("GET", "/ipu?action=StatisticsForServer", ""));
        assertEquals(1, first.getInt("X_STATUS_CODE"));
        // Every request opens a new connection, so the total channel count grows by exactly one
        // between the two calls.
        assertEquals(first.getInt("channel_all_count") + 1, second.getInt("channel_all_count"));

        // Nothing sets a "test.no.port" property, so starting this server must fail with a message
        // starting "启动失败".
        NettyHttpServer noPort = new NettyHttpServer("/ipu");
        noPort.setKey("test.no.port");
        ConnectServerManager.saveServer(noPort);
        try {
            ConnectServerStart.start(new String[0], false);
            throw new AssertionError("start without a port");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("启动失败"));
        } finally {
            // Removing the server from the shared set keeps later starts from trying it again.
            ConnectServerManager.takeAllServers().remove(noPort);
        }
    }

    @Test
    public void actionInterfaceAnswersJson() throws Exception {
        // The action can also be named in the path, with JSON data in the POST body. Client c1 has
        // no recorded reads, so read_count is 0.
        IData client = json(http("POST", "/ipu/StatisticsForClient", "{\"client_id\":\"c1\"}"));
        assertEquals(1, client.getInt("X_STATUS_CODE"));
        assertEquals(0, client.getInt("read_count"));

        // Data without an action gets status -1 and a message about the missing action.
        IData noAction = json(http("GET", "/ipu?data=%7B%7D", ""));
        assertEquals(-1, noAction.getInt("X_STATUS_CODE"));
        assertTrue(noAction.getString("X_RESULT_INFO").contains("action缺失"));
        IData unknown = json(http("GET", "/ipu?action=Unknown", ""));
        assertEquals(-1, unknown.getInt("X_STATUS_CODE"));
        assertTrue(unknown.getString("X_RESULT_INFO").contains("[Unknown]"));

        // A path outside "/ipu" gets a 404.
        assertTrue(http("GET", "/other", "").startsWith("HTTP/1.1 404"));
    }

    /** 带对端地址的内存连接 */
    private static EmbeddedChannel socketChannel(ChannelHandler handler) {
        // The override gives the in-memory channel a socket address, because code that casts the
        // remote address to InetSocketAddress, as IpUtil.getRemoteHost does, needs one.
        return new EmbeddedChannel(handler) {
            @Override
            protected SocketAddress remoteAddress0() {
                return new InetSocketAddress("127.0.0.1", 50000);
            }
        };
    }

    @Test
    public void sharedHandlerKeepsConnectionsApartAndReleasesContent() {
        // One handler instance is shared by two channels. The second channel's request arrives
        // between the first channel's headers and body, so state from one connection must not leak
        // into the other.
        ChannelHandler handler = new NettyHttpSeverHandler("/ipu");
        EmbeddedChannel first = socketChannel(handler);
        EmbeddedChannel second = socketChannel(handler);
        first.writeInbound(new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, "/ipu/StatisticsForClient"));
        second.writeInbound(new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, "/ipu?action=Unknown"));
        LastHttpContent body = new DefaultLastHttpContent(Unpooled.copiedBuffer("{\"client_id\":\"c1\"}", StandardCharsets.UTF_8));
        first.writeInbound(body);
        FullHttpResponse response = first.readOutbound();
        assertEquals(1, new DataMap(response.content().toString(StandardCharsets.UTF_8)).getInt("X_STATUS_CODE"));
        // A reference count of 0 shows that the handler released the request content after using
        // it.
        assertEquals(0, body.refCnt());
    }
}
