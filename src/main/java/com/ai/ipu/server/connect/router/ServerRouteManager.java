/*
 * Stores and removes client routing records in a named cache keyed by client ID. Registration
 * serializes the RouteEntity to JSON and writes it along with a "_takePush" key set to 0.
 * Unregistration reads that JSON back and removes the entry only when its host and port match this
 * server. Both methods catch every exception, log it and report it through IpuUtility.error. As a
 * result, callers get a boolean from registration and nothing from unregistration.
 */
package com.ai.ipu.server.connect.router;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.cache.CacheFactory;
import com.ai.ipu.cache.ICache;
import com.ai.ipu.server.connect.config.PushConfig;
import com.ai.ipu.server.connect.util.ConnectServerManager;
import com.ai.ipu.server.connect.util.IpUtil;
import com.alibaba.fastjson.JSON;

public class ServerRouteManager {
	protected static final transient ILogger log = IpuLoggerFactory.createLogger(ServerRouteManager.class);
	/**
	 * Cache name used by both methods, so unregister looks up routes under the same name that
	 * register wrote them to.
	 */
	public static final String CLIENT_ROUTE_CACHE = "client_route";

	/**
	 * 注册客户端路由
	 *
	 * @param clientId 客户端ID
	 * @param routeEntity 路由信息
	 * @return 是否注册成功
	 */

	public static boolean registerRouteServer(String clientId, RouteEntity routeEntity) {
		boolean isRegister = true;
		try {
			if (PushConfig.getEnableLog()) {
				log.debug("*****************write cache begin**********************");
			}
			String routeEntityJson = JSON.toJSONString(routeEntity);

			ICache cache;
			// Stays false if isIpuCache throws, which sends registration to the wadeMem cache
			// type.
			Boolean isIpuCache = false;
			try {
				isIpuCache = CacheFactory.isIpuCache(CLIENT_ROUTE_CACHE);
			} catch (Exception e) {
			}
			if (!isIpuCache) {
				cache = CacheFactory.getCache(CacheFactory.CacheType.wadeMem, CLIENT_ROUTE_CACHE);
			} else {
				cache = CacheFactory.getCache(CLIENT_ROUTE_CACHE);
			}

			if (PushConfig.getEnableLog()) {
				log.debug("*****************write cache:[clientId]:[" + clientId + "],[route]:["
						+ routeEntityJson + "]**********************");
			}
			cache.put(clientId, routeEntityJson);
			// Each registration resets the client's companion "_takePush" entry to 0, alongside
			// the route JSON.
			cache.put(clientId + "_takePush", 0);
			if (PushConfig.getEnableLog()) {
				log.debug("*****************write memcache end**********************");
			}
		} catch (Exception e) {
			log.error(ConnectServerManager.takeHttpPort() + " 注册客户端ID[" + clientId + "]异常", e);
			IpuUtility.error(ConnectServerManager.takeHttpPort() + " 注册客户端ID[" + clientId + "]异常");
			// Any failure in serializing, choosing the cache or writing makes the method return
			// false instead of throwing.
			isRegister = false;
		}
		return isRegister;
	}

	/**
	 * 注销客户端路由
	 */
	public static void unregisterRouteServer(String clientId) {
		try {
			// Obtained by name only, without the wadeMem fallback used during registration.
			ICache memCached = CacheFactory.getCache(CLIENT_ROUTE_CACHE);
			String routeEntityJson = null;
			// For an unknown client ID, routeEntityJson stays null, so nothing is parsed or
			// removed.
			if (memCached.keyExists(clientId)) {
				routeEntityJson = (String) memCached.get(clientId);
			}
			if (routeEntityJson != null) {
				RouteEntity routeEntity = JSON.parseObject(routeEntityJson, RouteEntity.class);

				//只删除本机注册的路由信息
				if (IpUtil.getHostAddress().equalsIgnoreCase(routeEntity.getHost())
						&& ConnectServerManager.takeHttpPort() == routeEntity.getPort()) {
					memCached.remove(clientId);
				} else {
					log.info(ConnectServerManager.takeHttpPort() + "[" + clientId + "]信息被更改,路由无法生成");
				}
			}
		} catch (Exception e) {
			log.error(ConnectServerManager.takeHttpPort() + " 注销客户端ID[" + clientId + "]异常", e);
			IpuUtility.error(ConnectServerManager.takeHttpPort() + " 注销客户端ID[" + clientId + "]异常");
		}
	}
}
