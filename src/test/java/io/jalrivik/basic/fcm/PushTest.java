/*
 * Runs the app's Firebase services directly under Robolectric. A push intent goes through
 * JalrivikFcmListenerService to a notification whose content intent opens MainActivity on the
 * pushed message. A token refresh goes from JalrivikInstanceIDListenerService to
 * RegistrationIntentService, which signals completion by local broadcast. Robolectric records
 * started services and activities without running them, so each one is taken from the shadow
 * application and started by hand.
 */
package io.jalrivik.basic.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.util.ContextHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and the push token, through the app's Firebase services. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessageShowsANotificationThatOpensTheInboxMessage() throws Exception {
        // The message extra is JSON carrying messageId 42 and the text that the notification
        // shows.
        Intent push = new Intent(app, JalrivikFcmListenerService.class)
                .putExtra("from", "/topics/1001")
                .putExtra("message", "{\"messageId\":42,\"message\":\"Your order is ready\"}");
        Robolectric.buildService(JalrivikFcmListenerService.class, push).create().startCommand(0, 1);

        // The notification is looked up under id 42, the pushed messageId, so the service posts it
        // under that id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
        assertEquals("Your order is ready", shadowOf(notification).getContentText().toString());
        // Sending the PendingIntent makes Robolectric record the activity start that is read back
        // next.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The message id travels as a long extra; the default of -1 would show up here if it were
        // missing.
        assertEquals(42L, opened.getLongExtra(ContextHelper.GCM_MESSAGE_ID, -1));

        // a push without a message shows nothing, and the service does not fail
        Intent plain = new Intent(app, JalrivikFcmListenerService.class).putExtra("from", "/topics/1001");
        // A separate start id 2 on a new service instance, with no message extra at all.
        Robolectric.buildService(JalrivikFcmListenerService.class, plain).create().startCommand(0, 2);
        // The count stays at one: only the first push posted a notification.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void tokenRefreshRegistersTheTokenAndTheAppTopic() {
        // Set by the receiver and read by the condition, so it is held in an array the anonymous
        // class and lambda can both capture.
        boolean[] complete = {false};
        // Registered before any service runs, so the completion broadcast cannot be sent before
        // anyone listens.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete[0] = true;
            }
        }, new IntentFilter(GcmHelper.REGISTRATION_COMPLETE));

        // The refresh service needs no intent of its own; it should start
        // RegistrationIntentService, which is checked next.
        Robolectric.buildService(JalrivikInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        TestSupport.idleUntil("registrationComplete", () -> complete[0]);

        // The saved token must match Firebase's, the app topic /topics/1001 matches the push
        // sender above, and the sent flag must be set.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ContextHelper.getGcmToken(app));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("/topics/1001"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(GcmHelper.SENT_TOKEN_TO_SERVER, false));
    }
}
