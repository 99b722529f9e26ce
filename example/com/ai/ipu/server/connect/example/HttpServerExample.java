/*
 * Registers one HTTP server that serves the "/ipu" path under the key "http.port", then starts the
 * saved servers through ConnectServerStart with the command-line arguments.
 */
package com.ai.ipu.server.connect.example;

import com.ai.ipu.server.connect.ConnectServerStart;
import com.ai.ipu.server.connect.http.NettyHttpServer;
import com.ai.ipu.server.connect.util.ConnectServerManager;

/**
 * 示例：使用本库的程序注册http服务并启动，端口由-Dhttp.port指定
 */
public class HttpServerExample {

    public static void main(String[] args) throws Exception {
        NettyHttpServer server = new NettyHttpServer("/ipu");
        server.setKey("http.port");
        ConnectServerManager.saveServer(server);
        ConnectServerStart.start(args);
    }
}
