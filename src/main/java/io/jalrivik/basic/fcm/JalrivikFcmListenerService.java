/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived parses the
 * JSON from the message's data map into a NotificationRequest and passes it to sendNotification.
 * sendNotification builds a notification that opens MainActivity and carries the message id as an
 * extra. The message id is used both as the pending intent's request code and as the notification
 * id.
 */
package io.jalrivik.basic.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;

import java.util.Map;

public class JalrivikFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "JalrivikFcmListenerService";

    /**
     * Called when message is received.
     *
     * @param message remote message
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        message.getFrom();
        // Only the data payload is read, so the notification content must arrive under the
        // "message" key of this map.
        Map<String, String> data = message.getData();

        Gson gson = new Gson();
        // The "message" data entry carries the whole notification as JSON; if it is absent, Gson
        // returns null and no notification is shown.
        NotificationRequest notificationRequest =  gson.fromJson(data.get("message"), NotificationRequest.class);
        if (notificationRequest == null) {
            return;
        }

        sendNotification(notificationRequest);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param request Notification request details
     */
    private void sendNotification(NotificationRequest request) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("GCM_MESSAGE_ID", request.getMessageId());
        String message = request.getMessage();
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished and it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The long message id is cast to int, which keeps only its low 32 bits. FLAG_ONE_SHOT lets
        // this pending intent be sent once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) request.getMessageId(),
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The same int id is used here, so a later message with an equal id replaces the shown
        // notification instead of adding a second one. Auto-cancel removes the notification once
        // it is tapped.
        notificationManager.notify((int) request.getMessageId(), notificationBuilder.build());
    }
}
