/*
 * Stand-in for the PayPal SDK's PaymentActivity, the PayPal payment screen (the served SDK needs
 * the unserved support libraries). It answers at once: RESULT_EXTRAS_INVALID without a payment and
 * a configuration; otherwise unpaid (RESULT_CANCELED) unless a test's own setConfirm(true) makes
 * it confirm, in which case it returns a PaymentConfirmation carrying the payment it was given.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PAYMENT";
    public static final String EXTRA_PAYPAL_CONFIGURATION = PayPalService.EXTRA_PAYPAL_CONFIGURATION;
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.payments.CONFIRMATION";
    public static final int RESULT_EXTRAS_INVALID = Activity.RESULT_FIRST_USER;

    private static boolean confirm;

    /** For tests only: the payments that follow are confirmed (true) or left unpaid (false). */
    public static synchronized void setConfirm(boolean answerConfirmed) {
        confirm = answerConfirmed;
    }

    private static synchronized boolean confirms() {
        return confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalConfiguration configuration = getIntent().getParcelableExtra(EXTRA_PAYPAL_CONFIGURATION);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        if (configuration == null || payment == null) {
            setResult(RESULT_EXTRAS_INVALID);
        } else if (!confirms()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION,
                    new PaymentConfirmation(configuration.getEnvironment(), payment)));
        }
        finish();
    }
}
