/*
 * Stand-in for the Facebook SDK's AccessToken (the served SDK needs the unserved support
 * libraries): the Facebook user's token. There is none unless a login gave one or a test's own
 * setCurrentAccessToken set one; a change is told to every AccessTokenTracker still tracking.
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = accessToken;
        }
        AccessTokenTracker.tell(old, accessToken);
    }
}
