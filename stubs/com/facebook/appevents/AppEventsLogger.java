/*
 * Stand-in for the Facebook SDK's AppEventsLogger (the served SDK needs the unserved support
 * libraries): app events are only written to the log; nothing is sent anywhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "app activated: " + context.getPackageName());
    }
}
