/*
 * Stand-in for the Facebook SDK's LoginResult (the served SDK needs the unserved support
 * libraries): the access token a Facebook login gave.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
