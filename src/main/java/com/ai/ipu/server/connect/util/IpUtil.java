/*
 * Helpers that return the peer IP of a Netty channel and the IP of the local host, both as text.
 */
package com.ai.ipu.server.connect.util;

import io.netty.channel.Channel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * IP地址工具类
 */
public class IpUtil {

    /**
     * 获取对端地址
     * @param channel channel
     * @return 对端IP
     */
    public static String getRemoteHost(Channel channel) {
        // Precondition: the channel's remote address must be an InetSocketAddress, otherwise the
        // cast throws ClassCastException.
        return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
    }

    /**
     * 获取本机地址
     * @return 本机IP
     */
    public static String getHostAddress() throws UnknownHostException {
        // Resolves the local host name, so it throws UnknownHostException when that name cannot be
        // resolved.
        return InetAddress.getLocalHost().getHostAddress();
    }
}
