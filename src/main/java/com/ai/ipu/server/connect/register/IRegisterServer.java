/*
 * Registers a host and its MQTT and HTTP ports with the service at a URL.
 */
package com.ai.ipu.server.connect.register;

public interface IRegisterServer {
	public void register(String url, String host, int mqttPort, int httpPort) throws Exception;
}
