/*
 * Supplies the three hooks PaymentWebViewActivity calls: the intent extra holding the window URL,
 * the return path it watches for, and complete(), which starts the PGW complete task with the full
 * return URL.
 */
package io.jalrivik.basic.activity;

import io.jalrivik.basic.async.task.payments.JalrivikPgwPaymentCompleteAsyncTask;
import io.jalrivik.basic.async.task.payments.PayCorpPaymentCompleteAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

/**
 * The Jalrivik PGW payment window; the page hands back to jalrivik-pgw/complete, which the complete
 * task fetches.
 */
public class JalrivikPgwPaymentCompleteActivity extends PaymentWebViewActivity {

    @Override
    protected String windowUrlExtra() {
        return ContextHelper.JALRIVIK_PGW_PAYMENT_WINDOW_URL;
    }

    @Override
    protected String returnPath() {
        return "/jalrivik-pgw/complete";
    }

    @Override
    protected void complete(String returnUrl) {
        // The stage value comes from PayCorpPaymentCompleteAsyncTask's enum; the return URL is the
        // last argument.
        new JalrivikPgwPaymentCompleteAsyncTask(this, transactionId, amount, progressBar, progressText,
                PayCorpPaymentCompleteAsyncTask.PaymentStartStage.INITAIL, returnUrl).execute("");
    }
}
