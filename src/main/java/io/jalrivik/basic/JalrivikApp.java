package io.jalrivik.basic;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import io.jalrivik.basic.util.broadcastReceiver.ConnectivityReceiver;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;

/**
 * The application: it registers the connectivity and Realm-update receivers and hands their
 * events to the listener the current screen sets.
 */
public class JalrivikApp extends Application {

    /**
     * getInstance() returns null until onCreate has run on this line.
     */
    private static JalrivikApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered for the whole process and never unregistered; it reports to whichever
        // listener setConnectivityListener last set.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The cache helper sends these as implicit broadcasts, which reach only receivers
        // registered at run time.
        IntentFilter realmDbFilter = new IntentFilter();
        realmDbFilter.addAction("io.jalrivik.realm.db.update");
        realmDbFilter.addAction("io.jalrivik.realm.db.complete");
        realmDbFilter.addAction("io.jalrivik.realm.db.failed");
        // The three-argument form with a flag exists from API 33; RECEIVER_NOT_EXPORTED keeps
        // other apps' broadcasts out. Older releases take the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new RealmDbUpdateReceiver(), realmDbFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new RealmDbUpdateReceiver(), realmDbFilter);
        }
    }

    public static synchronized JalrivikApp getInstance() {
        return instance;
    }

    /**
     * Only one listener is held, in a static field: each call replaces the last, and it stays
     * until replaced.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public void setRealmDbListener(RealmDbUpdateReceiver.RealmDbUpdateListener listener) {
        RealmDbUpdateReceiver.realmDbUpdateListener = listener;
    }
}
