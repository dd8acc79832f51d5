/*
 * Holds the registration broadcast and preference key strings, and a Play Services check that
 * returns true for any activity without inspecting it.
 */
package io.jalrivik.basic.fcm;

import android.app.Activity;

public class GcmHelper {

    private static final String TAG = "GcmHelper";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static boolean checkPlayServices(Activity activity) {
        boolean pass = true;
        return pass;
    }
}
