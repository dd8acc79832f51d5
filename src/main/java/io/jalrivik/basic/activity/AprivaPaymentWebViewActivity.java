package io.jalrivik.basic.activity;

import android.net.Uri;

import io.jalrivik.basic.async.task.payments.AprivaPaymentCompleteAsyncTask;
import io.jalrivik.basic.async.task.payments.PayCorpPaymentCompleteAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

/**
 * Apriva's payment window (also the partial payment of a saved Apriva card); the page hands back
 * to apriva/complete?reqid=.., and the complete task is run with that reqid.
 */
public class AprivaPaymentWebViewActivity extends PaymentWebViewActivity {

    @Override
    protected String windowUrlExtra() {
        return ContextHelper.PAY_CORP_PAYMENT_WINDOW_URL;
    }

    @Override
    protected String returnPath() {
        return "/apriva/complete";
    }

    @Override
    protected void complete(String returnUrl) {
        // reqid comes from the return URL's query and is null if the page handed back without one.
        // The task starts at the INITAIL stage.
        new AprivaPaymentCompleteAsyncTask(this, transactionId, amount, progressBar, Uri.parse(returnUrl).getQueryParameter("reqid"),
                progressText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.INITAIL).execute("");
    }
}
