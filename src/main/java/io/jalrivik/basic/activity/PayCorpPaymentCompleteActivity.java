/*
 * Supplies PayCorp's specifics to PaymentWebViewActivity: the extra that holds the window URL, the
 * path appended to the purchase's payments URL, and the complete task started there.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.async.task.payments.PayCorpPaymentCompleteAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

/**
 * PayCorp's payment window; the page hands back to paycorp/complete, which the complete task
 * fetches.
 */
public class PayCorpPaymentCompleteActivity extends PaymentWebViewActivity {

    @Override
    protected String windowUrlExtra() {
        return ContextHelper.PAY_CORP_PAYMENT_WINDOW_URL;
    }

    @Override
    protected String returnPath() {
        return "/paycorp/complete";
    }

    @Override
    protected void complete(String returnUrl) {
        // Starts at stage INITAIL, with the purchase id, amount and progress views set up by the
        // base class.
        new PayCorpPaymentCompleteAsyncTask(this, returnUrl, transactionId, amount, progressBar, progressText,
                PayCorpPaymentCompleteAsyncTask.PaymentStartStage.INITAIL).execute("");
    }
}
