package com.ai.ipu.server.connect.auth;

import io.netty.channel.Channel;

/**
 * 鉴权校验逻辑
 *
 */
public interface IAuthenticator {

    /**
     * 校验用户是否合法
     * 
     * @param channel
     * @param clientId
     * @param userName
     * @param password
     * @param security
     * @return true为校验通过，false为校验不通过
     */
    boolean checkValid(Channel channel, String clientId, String userName, String password, byte[] security);
}
