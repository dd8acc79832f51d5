/*
 * Stand-in for the support library's NotificationCompat.Builder: hands on to the framework's
 * Notification.Builder, posting on a default notification channel where the platform needs one.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {
    static final String DEFAULT_CHANNEL_ID = "default";

    public static class Builder {
        private final Notification.Builder builder;

        /**
         * Unlike the library's Builder(Context), which sets no channel, on API 26 and up this
         * creates a default-importance channel each time and builds for it.
         */
        public Builder(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
