// Stand-in for the IPU push management server, which commands other machines and can't be had here:
// a small HTTP server that takes RegisterPushServer with the key it is given, records and prints the server,
// and answers {"X_RESULTCODE":0}; anything else answers {"X_RESULTCODE":-1}.
// Start: java com.ai.ipu.mgmt.MgmtServer <port> <serverRegisterKey>
package com.ai.ipu.mgmt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MgmtServer {
    /** 已注册的推送服务：host → 端口 */
    public static final Map<String, String> REGISTERED = new ConcurrentHashMap<String, String>();

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("管理服务已启动，端口:" + args[0]);
    }

    public static HttpServer start(int port, final String registerKey) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> answer(exchange, register(takeForm(exchange), registerKey)));
        server.start();
        return server;
    }

    private static int register(Map<String, String> form, String registerKey) {
        if (!"RegisterPushServer".equals(form.get("action")) || form.get("data") == null) {
            return -1;
        }
        JSONObject data = JSON.parseObject(form.get("data"));
        if (!registerKey.equals(data.getString("server_register_key"))) {
            return -1;
        }
        String ports = "mqttPort=" + data.getString("mqttPort") + ", httpPort=" + data.getString("httpPort");
        REGISTERED.put(data.getString("host"), ports);
        System.out.println("推送服务注册:" + data.getString("host") + " " + ports);
        return 0;
    }

    private static Map<String, String> takeForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        QueryStringDecoder decoder = new QueryStringDecoder(body.toString("UTF-8"), StandardCharsets.UTF_8, false);
        for (Map.Entry<String, List<String>> entry : decoder.parameters().entrySet()) {
            form.put(entry.getKey(), entry.getValue().get(0));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int code) throws IOException {
        byte[] answer = ("{\"X_RESULTCODE\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
