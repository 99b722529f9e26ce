/*
 * Registers this server with the management service whose URL comes from PushConfig, using ports
 * taken from ConnectServerManager. A registrar set through the one-argument register is used
 * instead of the default.
 */
package com.ai.ipu.server.connect.register;

import com.ai.ipu.server.connect.INettyServer;
import com.ai.ipu.server.connect.config.PushConfig;
import com.ai.ipu.server.connect.register.impl.RegisterServer;
import com.ai.ipu.server.connect.util.ConnectServerConstant;
import com.ai.ipu.server.connect.util.ConnectServerManager;

public class RegisterServerManager {

	private static IRegisterServer registerServer = null;

	public static void register(INettyServer nettyServer, String host) throws Exception {
		// The default RegisterServer is built only on the first call and reused afterwards.
		if (registerServer == null) {
			registerServer = new RegisterServer(nettyServer);
		}
		String mgmtServerUrl = PushConfig.getValue(ConnectServerConstant.Config.MGMT_SERVER);
		registerServer.register(mgmtServerUrl, host, ConnectServerManager.takeServerPort(),
				ConnectServerManager.takeHttpPort());
	}

	public static void register(IRegisterServer registerServer) {
		RegisterServerManager.registerServer = registerServer;
	}
}
