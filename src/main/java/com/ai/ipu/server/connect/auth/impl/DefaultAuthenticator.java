/*
 * Default authenticator: it accepts a connection whenever the client ID is non-empty and ignores
 * the channel, user name, password and security bytes.
 */
package com.ai.ipu.server.connect.auth.impl;

import com.ai.ipu.basic.string.StringUtil;
import com.ai.ipu.server.connect.auth.IAuthenticator;

import io.netty.channel.Channel;

/**
 * 默认鉴权：有客户端ID即通过
 */
public class DefaultAuthenticator implements IAuthenticator {

    @Override
    public boolean checkValid(Channel channel, String clientId, String userName, String password, byte[] security) {
        return !StringUtil.isEmpty(clientId);
    }
}
