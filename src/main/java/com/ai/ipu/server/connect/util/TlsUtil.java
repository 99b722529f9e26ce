/*
 * Builds TLS factories from JKS keystores on the classpath. getKeyManager loads the server
 * keystore holding this server's certificate and key. getTrustManager loads the client keystore
 * that decides which peer certificates are trusted. Both use the SunX509 algorithm and the paths
 * and passwords in ConnectServerConstant.SSL.
 */
package com.ai.ipu.server.connect.util;

import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class TlsUtil {

	/**
	 * 管理服务器端证书
	 */
	public static KeyManagerFactory getKeyManager() throws Exception {
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
		KeyStore keyStore = KeyStore.getInstance("JKS");
		keyStore.load(TlsUtil.class.getClassLoader().getResourceAsStream(ConnectServerConstant.SSL.SERVER_JKS),
				ConnectServerConstant.SSL.SERVER_AUTH.toCharArray());
		// The key inside the store is unlocked with the same password as the store itself.
		keyManagerFactory.init(keyStore, ConnectServerConstant.SSL.SERVER_AUTH.toCharArray());
		return keyManagerFactory;
	}

	/**
	 * 获取客户端证书
	 */
	public static TrustManagerFactory getTrustManager() throws Exception {
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
		KeyStore keyStore = KeyStore.getInstance("JKS");
		keyStore.load(TlsUtil.class.getClassLoader().getResourceAsStream(ConnectServerConstant.SSL.CLIENT_JKS),
				ConnectServerConstant.SSL.CLIENT_AUTH.toCharArray());
		// A trust store needs no key password, so only the loaded store is passed.
		trustManagerFactory.init(keyStore);
		return trustManagerFactory;
	}

}
