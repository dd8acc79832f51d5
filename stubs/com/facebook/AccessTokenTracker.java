/*
 * Stand-in for the Facebook SDK's AccessTokenTracker (the served SDK needs the unserved support
 * libraries): from its creation until stopTracking() it is told each change of the current
 * AccessToken.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> tracking = new CopyOnWriteArrayList<>();

    public AccessTokenTracker() {
        tracking.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        tracking.remove(this);
    }

    static void tell(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        for (AccessTokenTracker tracker : tracking) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}
