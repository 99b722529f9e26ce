/*
 * Holds the process-wide authenticator: a registered one is returned as is, otherwise a
 * DefaultAuthenticator is created on first request.
 */
package com.ai.ipu.server.connect.auth;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.server.connect.auth.impl.DefaultAuthenticator;

public class AuthManager {
    protected final static transient ILogger log = IpuLoggerFactory
            .createLogger(AuthManager.class);

    private static IAuthenticator authenticator;

    public static IAuthenticator getAuthenticator() {
        if (authenticator == null) {
            synchronized (IAuthenticator.class) {
                authenticator = new DefaultAuthenticator();
            }
        }
        return authenticator;

    }

    /**
     * 外部自己实现之后，调用注册
     * 
     * @param auth 外部实现的鉴权器
     */
    public static void registerAuthenticator(IAuthenticator auth) {
        // Replaces whatever is held, including a default that getAuthenticator already created;
        // passing null makes the next getAuthenticator create a default again.
        authenticator = auth;
    }
}
