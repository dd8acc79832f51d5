/*
 * Supplies NMI's specifics to PaymentWebViewActivity: the extra that holds the window URL, the
 * path appended to the purchase's payments URL, and the complete task started once the page
 * reaches that path.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.async.task.payments.NMIPaymentCompleteAsyncTask;
import io.jalrivik.basic.async.task.payments.PayCorpPaymentCompleteAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

/**
 * NMI's payment window; the page hands back to nmi/complete, which the complete task fetches.
 */
public class NMIPaymentCompleteActivity extends PaymentWebViewActivity {

    @Override
    protected String windowUrlExtra() {
        return ContextHelper.NMI_PAYMENT_WINDOW_URL;
    }

    @Override
    protected String returnPath() {
        return "/nmi/complete";
    }

    @Override
    protected void complete(String returnUrl) {
        // The stage enum is the one declared on PayCorpPaymentCompleteAsyncTask; the purchase id,
        // amount and progress views are the base class's fields.
        new NMIPaymentCompleteAsyncTask(this, returnUrl, transactionId, amount, progressBar, progressText,
                PayCorpPaymentCompleteAsyncTask.PaymentStartStage.INITAIL).execute("");
    }
}
