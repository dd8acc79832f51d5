package io.jalrivik.basic.activity;

import io.jalrivik.basic.async.task.payments.CasPaymentValidateAsyncTask;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentStartStage;

/**
 * The TAP (CAS) payment window; the page hands back to tap/validate?refId=.., which the validate
 * task posts to.
 */
public class CasPaymentCompleteActivity extends PaymentWebViewActivity {

    @Override
    protected String windowUrlExtra() {
        return ContextHelper.CAS_PAYMENT_WINDOW_URL;
    }

    @Override
    protected String returnPath() {
        return "/tap/validate";
    }

    @Override
    protected void complete(String returnUrl) {
        // The whole return URL, refId included, goes to the task, which posts to it; it starts at
        // the INITAIL stage.
        new CasPaymentValidateAsyncTask(amount, transactionId, returnUrl, this, progressBar, progressText,
                PaymentStartStage.INITAIL).execute("");
    }
}
