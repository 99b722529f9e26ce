/*
 * Checks that TlsUtil's key and trust managers complete a mutual TLS handshake with a client using
 * its own PKCS12 store, and that each side sees the other's certificate subject.
 */
package com.ai.ipu.server.connect.util;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.security.KeyStore;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

public class TlsUtilTest {

    @Test
    public void serverManagersCompleteMutualHandshake() throws Exception {
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server context uses TlsUtil's managers. A null SecureRandom makes JSSE use its
        // default.
        serverContext.init(TlsUtil.getKeyManager().getKeyManagers(), TlsUtil.getTrustManager().getTrustManagers(), null);

        // 客户端：自己的密钥对，信任服务端证书
        char[] password = "changeit".toCharArray();
        // One PKCS12 store is both the client's key store and its trust store, so it must hold the
        // client key pair and trust the server certificate.
        KeyStore clientStore = KeyStore.getInstance("PKCS12");
        clientStore.load(getClass().getClassLoader().getResourceAsStream("keystore/ipuDmpClientKey.p12"), password);
        KeyManagerFactory clientKeys = KeyManagerFactory.getInstance("SunX509");
        clientKeys.init(clientStore, password);
        TrustManagerFactory clientTrust = TrustManagerFactory.getInstance("SunX509");
        clientTrust.init(clientStore);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(clientKeys.getKeyManagers(), clientTrust.getTrustManagers(), null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port. The backlog of 1 is enough for one client, and loopback keeps
        // traffic local.
        try (SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory().createServerSocket(0, 1, loopback)) {
            // Requiring client authentication makes the handshake mutual, so the server must
            // receive the client certificate.
            server.setNeedClientAuth(true);
            // The accepting side runs on another thread, because each handshake blocks until the
            // peer answers.
            FutureTask<String> accepted = new FutureTask<String>(() -> {
                try (SSLSocket socket = (SSLSocket) server.accept()) {
                    socket.startHandshake();
                    return socket.getSession().getPeerPrincipal().getName();
                }
            });
            new Thread(accepted).start();
            try (SSLSocket client = (SSLSocket) clientContext.getSocketFactory().createSocket(loopback, server.getLocalPort())) {
                client.startHandshake();
                assertEquals("CN=ipuDmpServer", client.getSession().getPeerPrincipal().getName());
                // Waits at most 10 seconds for the server side, which reports the client
                // certificate's subject.
                assertEquals("CN=ipuDmpClient", accepted.get(10, TimeUnit.SECONDS));
            }
        }
    }
}
