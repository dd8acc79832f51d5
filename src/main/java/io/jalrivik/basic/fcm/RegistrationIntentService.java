package io.jalrivik.basic.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ContextHelper;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Ensure that simultaneous refresh operations are processed sequentially.
            synchronized (TAG) {
                 // Held under a lock on the shared TAG string, so concurrent refreshes fetch and
                 // store the token one at a time.
                 String token = FirebaseInstanceId.getInstance().getToken();

                Log.i(TAG, "GCM Registration Token received");

                ContextHelper.saveGcmToken(getApplicationContext(),token);

                // Order matters: the sent flag is set only after saving, sending and subscribing
                // all finish without throwing.
                sendRegistrationToServer(token);

                //Subscribe to topic
                subscribeTopics(token);

                // Save the state that the token was sent.
                sharedPreferences.edit().putBoolean(GcmHelper.SENT_TOKEN_TO_SERVER, true).apply();
            }
        } catch (Exception e) {
            // Any failure clears the sent flag, so a later run can treat the token as not yet
            // registered.
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(GcmHelper.SENT_TOKEN_TO_SERVER, false).apply();
        }

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent(GcmHelper.REGISTRATION_COMPLETE);
        // Broadcast on both success and failure so a waiting screen can always stop waiting.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Subscribe to the app's topic.
     * @throws IOException declared for subscription failures
     */
    private void subscribeTopics(String token) throws IOException {
        // The app's internal id is the only topic, so every install of this app receives its topic
        // broadcasts.
        String[] topicIds = {getString(R.string.internal_app_id)};
        for (String topicId : topicIds) {
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topicId);
        }
    }

    /**
     * Persist registration to API.
     */
    private void sendRegistrationToServer(String gcmToken) {
        // Add custom implementation, as needed.
    }

}
