/*
 * Stand-in for Firebase Analytics (Firebase is not served here): events are only written to the
 * log; nothing is sent anywhere.
 */
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }
}
