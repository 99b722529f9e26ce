/*
 * Posts a RegisterPushServer request with the register key, host and ports to the management URL
 * on a new thread. A negative X_RESULTCODE or any exception leads to failed, which waits,
 * increments the shared attempt counter and calls register again. Once the counter reaches three,
 * register stops the Netty server and exits without posting.
 */
package com.ai.ipu.server.connect.register.impl;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.reflect.ReflectUtil;
import com.ai.ipu.common.http.UnirestUtil;
import com.ai.ipu.server.connect.INettyServer;
import com.ai.ipu.server.connect.config.PushConfig;
import com.ai.ipu.server.connect.register.IRegisterServer;
import com.ai.ipu.server.connect.util.ConnectServerConstant;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import java.util.HashMap;
import java.util.Map;

public class RegisterServer implements IRegisterServer {
	protected final static transient ILogger log = IpuLoggerFactory.createLogger(RegisterServer.class);

	private INettyServer nettyServer;
	/**
	 * Failed attempts so far; nothing here resets it, so the limit covers the whole life of this
	 * object.
	 */
	private int count;

	public RegisterServer(INettyServer nettyServer) {
		this.nettyServer = nettyServer;
		this.count = 0;
	}

	@Override
	public void register(String url, String host, int mqttPort, int httpPort) throws Exception {
		final int serverPort = ConnectServerManager.takeServerPort();
		// After three failed attempts, shut the server down and exit the process
		if (count >= 3) {
			log.error(serverPort + " 推送管理服务注册失败，启动失败");
			try {
				nettyServer.shutdown();
			} catch (Exception e1) {
				log.error(serverPort + " " + e1.getMessage());
			}
			try {
				// System.exit is called through reflection with status 0, and any error from that
				// call is ignored before returning.
				ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[]{0});
			} catch (Exception e) {
			}
			return;
		}
		final Map<String, Object> param = new HashMap<>();
		param.put("action", "RegisterPushServer");
		IData data = new DataMap();
		data.put("server_register_key", PushConfig.getValue(ConnectServerConstant.Config.SERVER_REGISTER_KEY));
		data.put("host", host);
		data.put("mqttPort", mqttPort);
		data.put("httpPort", httpPort);
		// The nested data map is sent as its string form under the data parameter.
		param.put("data", data.toString());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String response = UnirestUtil.requestByPost(url, param);
					IData result = new DataMap(response);
					if (result.getInt("X_RESULTCODE") < 0) {
						failed(url, host, mqttPort, httpPort);
					} else {
						if (PushConfig.getEnableLog()) {
							log.info("推送服务[" + host + ":" + mqttPort + "]注册成功:" + result);
						}
					}
				} catch (Exception e) {
					failed(url, host, mqttPort, httpPort);
				}
			}
		}).start();
	}

	@NonJavaDoc
	public void failed(String url, String host, int mqttPort, int httpPort) {
		try {
			// Runs on the request thread, so only that thread pauses for ten seconds. For example,
			// the third failure sets count to 3, and the register call that follows stops the
			// server without posting.
			Thread.sleep(10000);
			count++;
			log.error("推送服务注册失败[" + host + ":" + httpPort + "]，再次尝试");
			register(url, host, mqttPort, httpPort);
		} catch (Exception e1) {
			log.error(ConnectServerManager.takeServerPort() + " 注册服务异常", e1);
		}
	}
}
