/*
 * Stand-in for Login with Amazon's AuthorizeResult (the LWA SDK is not served): the access token
 * of the signed-in session, null when no one is signed in.
 */
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {

    private final String accessToken;

    AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
