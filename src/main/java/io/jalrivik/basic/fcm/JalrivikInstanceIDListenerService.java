package io.jalrivik.basic.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class JalrivikInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "JalrivikInstanceIDListenerService";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {

        // Fetch the updated Instance ID token and register it.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Registration runs in a separate service so token fetching and topic subscription stay
        // off this callback.
        startService(intent);
    }

}
