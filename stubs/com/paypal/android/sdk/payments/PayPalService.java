/*
 * Stand-in for the PayPal SDK's PayPalService (the served SDK needs the unserved support
 * libraries): the service the app starts with its configuration before paying. PayPal can't be
 * reached here, so it has no work to do; payments are answered by the stand-in PaymentActivity.
 */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {

    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.payments.CONFIGURATION";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Configuration extra ignored; PayPal's service uses it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
