package io.jalrivik.basic.activity;

import io.jalrivik.basic.async.task.payments.IpgPaymentCompleteAsyncTask;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentStartStage;

/**
 * The IPG (DTP) payment window, opened at dtp/init; the page hands back to dtp/complete, which the
 * complete task fetches.
 */
public class IpgPaymentCompleteActivity extends PaymentWebViewActivity {

    @Override
    protected String windowUrlExtra() {
        return ContextHelper.CAS_PAYMENT_WINDOW_URL;
    }

    @Override
    protected String returnPath() {
        return "/dtp/complete";
    }

    @Override
    protected void complete(String returnUrl) {
        // The whole return URL goes to the task, which fetches it; it starts at the INITAIL stage.
        new IpgPaymentCompleteAsyncTask(amount, transactionId, returnUrl, this, progressBar, progressText,
                PaymentStartStage.INITAIL).execute("");
    }
}
