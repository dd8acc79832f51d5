/*
 * Works out connectivity on each broadcast and forwards it to whatever listener is in the public
 * static field; if none is set, the result is dropped.
 */
package io.jalrivik.basic.util.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Relays connectivity changes to the single static listener, telling it whether the device is
 * connected now.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * One shared slot: setting it replaces any earlier listener, and it keeps a strong reference
     * until it is cleared.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected, while a network that is still connecting
        // counts as connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {

        void onNetworkConnectionChanged(boolean isConnected);
    }
}
