/*
 * Dispatches Realm update broadcasts to one listener held in a public static field that callers
 * assign. The progress action calls updateProgress, the complete action calls updateComplete, and
 * every other action calls updateFailed; with no listener set, the event is only logged.
 */
package io.jalrivik.basic.util.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RealmDbUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = RealmDbUpdateReceiver.class.getName();
    public static RealmDbUpdateListener realmDbUpdateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("io.jalrivik.realm.db.update")) {
            Log.d(TAG, "Realm Db Progress");
            if (realmDbUpdateListener != null) {
                realmDbUpdateListener.updateProgress();
            }
        } else if (intent.getAction().equals("io.jalrivik.realm.db.complete")) {
            Log.d(TAG, "Realm Db Complete");
            if (realmDbUpdateListener != null) {
                realmDbUpdateListener.updateComplete();
            }
        }else {
            Log.d(TAG, "Realm Db Failed");
            if (realmDbUpdateListener != null) {
                realmDbUpdateListener.updateFailed();
            }
        }
    }


    public interface RealmDbUpdateListener {

        public void updateProgress();

        public void updateComplete();

        public void updateFailed();
    }

}
