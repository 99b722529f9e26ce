/*
 * Checks that the default authenticator requires a client ID, and that a registered authenticator
 * replaces it.
 */
package com.ai.ipu.server.connect.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AuthManagerTest {

    @Test
    public void defaultAuthenticatorNeedsClientIdAndCanBeReplaced() {
        assertTrue(AuthManager.getAuthenticator().checkValid(null, "c1", null, null, null));
        // User name and password do not help the default authenticator when the client ID is null.
        assertFalse(AuthManager.getAuthenticator().checkValid(null, null, "user", "pwd", null));

        IAuthenticator byUser = (channel, clientId, userName, password, security) -> "user".equals(userName);
        AuthManager.registerAuthenticator(byUser);
        try {
            assertSame(byUser, AuthManager.getAuthenticator());
            assertTrue(AuthManager.getAuthenticator().checkValid(null, null, "user", "pwd", null));
        } finally {
            // Registering null in finally, as this test does, is meant to restore the default for
            // later tests even when an assertion fails.
            AuthManager.registerAuthenticator(null);
        }
    }
}
