/*
 * Registers this server with a local management server, then checks that the ports saved in
 * ConnectServerManager arrive under the host name.
 */
package com.ai.ipu.server.connect.register;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

import com.ai.ipu.mgmt.MgmtServer;
import com.ai.ipu.server.connect.config.PushConfig;
import com.ai.ipu.server.connect.http.NettyHttpServer;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.sun.net.httpserver.HttpServer;

public class RegisterServerManagerTest {

    @Test
    public void registrationIsAcceptedByManagementServer() throws Exception {
        // Uses the port of the configured mgmtServer URL, so registration reaches this local
        // server.
        URL url = new URL(PushConfig.getValue("mgmtServer"));
        // Starts it with the same register key that this server's configuration uses.
        HttpServer mgmt = MgmtServer.start(url.getPort(), PushConfig.getValue("serverRegisterKey"));
        try {
            // The ports are saved before registering, because the registration carries them
            // ("mqttPort=1883, httpPort=8080").
            ConnectServerManager.saveServerPort(1883);
            ConnectServerManager.saveHttpPort(8080);
            RegisterServerManager.register(new NettyHttpServer("/ipu"), "host-a");
            // Polls for up to 5 seconds, because the registration arrives asynchronously.
            for (int i = 0; i < 100 && !MgmtServer.REGISTERED.containsKey("host-a"); i++) {
                Thread.sleep(50);
            }
            assertEquals("mqttPort=1883, httpPort=8080", MgmtServer.REGISTERED.get("host-a"));
        } finally {
            mgmt.stop(0);
        }
    }
}
