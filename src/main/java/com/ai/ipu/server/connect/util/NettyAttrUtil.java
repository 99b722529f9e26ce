package com.ai.ipu.server.connect.util;

import io.netty.channel.Channel;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

/**
 * 网络属性工具类
 */
public class NettyAttrUtil {
    public static final String ATTR_CLIENTID = "ClientId";
    public static final String ATTR_USERNAME = "UserName";

    private final static AttributeKey<String> ATTR_KEY_CLIENTID = AttributeKey.valueOf(ATTR_CLIENTID);
    private final static AttributeKey<String> ATTR_KEY_USERNAME = AttributeKey.valueOf(ATTR_USERNAME);
    private final static AttributeKey<StringBuilder> ATTR_KEY_RESPONSE_BUFF = AttributeKey.valueOf("ResponseBuff");

	/**
	 * 获取属性的值
     * @param channel channel
     * @param key 属性key
     * @return 属性值
	 */
	@SuppressWarnings("unchecked")
	public static <Type> Type getAttribute(Channel channel, AttributeKey<Type> key) {
		Attribute<Type> attr = channel.attr(key);
		return attr.get();
	}

	/**
	 * 设置属性值
     * @param channel channel
     * @param key key
     * @param value 属性值
	 */
	public static <Type> void setAttribute(Channel channel, AttributeKey<Type> key, Type value) {
		channel.attr(key).set(value);
	}

    /**
     * 保存客户端ID
     * @param channel channel
     * @param clientId 客户端ID
     */
	public static void saveClientId(Channel channel, String clientId) {
		channel.attr(ATTR_KEY_CLIENTID).set(clientId);
	}

    /**
     * 获取客户端ID
     * @param channel channel
     * @return 客户端ID
     */
	public static String takeClientId(Channel channel) {
		return getAttribute(channel, ATTR_KEY_CLIENTID);
	}

    /**
     * 保存用户名
     * @param channel channel
     * @param username 用户名
     */
	public static void saveUserName(Channel channel, String username) {
		channel.attr(ATTR_KEY_USERNAME).set(username);
    }

    /**
     * 获取用户名
     * @param channel channel
     * @return 用户名
     */
	public static String takeUserName(Channel channel) {
		return getAttribute(channel, ATTR_KEY_USERNAME);
	}

    /**
     * 获取本连接的返回值缓冲，没有则创建
     * @param channel channel
     * @return 返回值缓冲
     */
	public static StringBuilder takeResponseBuff(Channel channel) {
		StringBuilder responseBuff = getAttribute(channel, ATTR_KEY_RESPONSE_BUFF);
		if (responseBuff == null) {
			responseBuff = new StringBuilder();
			setAttribute(channel, ATTR_KEY_RESPONSE_BUFF, responseBuff);
		}
		return responseBuff;
	}
}
