/*
 * Stand-in for the support library's LocalBroadcastManager: in-process broadcasts. A sent Intent
 * goes to every registered receiver whose filter matches it, on the main thread.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One manager per application. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    /** Returns whether any receiver matched; delivery happens on the main thread afterwards. */
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (int i = 0; i < receivers.size(); i++) {
            IntentFilter filter = filters.get(i);
            if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                final BroadcastReceiver receiver = receivers.get(i);
                matched = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An unregistered receiver is skipped, as in the library, but the check is
                        // by receiver rather than by registration, so one that registered again
                        // meanwhile still gets the earlier broadcast.
                        synchronized (LocalBroadcastManager.this) {
                            if (!receivers.contains(receiver)) {
                                return;
                            }
                        }
                        receiver.onReceive(appContext, intent);
                    }
                });
            }
        }
        return matched;
    }
}
