package io.jalrivik.basic.activity;

import io.jalrivik.basic.async.task.payments.PayCorpPaymentCompleteAsyncTask;
import io.jalrivik.basic.async.task.payments.WorldPayCompleteAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

/**
 * The WorldPay (creditcall) payment window (also the partial payment of a saved card); the page
 * hands back to creditcall/validate, which the complete task calls, passing on whether the card
 * may be offered for saving (SAVE_CARD_ON_FILE_DUPLICATE).
 */
public class WorldPayPaymentWebViewActivity extends PaymentWebViewActivity {

    @Override
    protected String windowUrlExtra() {
        return ContextHelper.WORLD_PAY_PAYMENT_WINDOW_URL;
    }

    @Override
    protected String returnPath() {
        return "/creditcall/validate";
    }

    @Override
    protected void complete(String returnUrl) {
        // Without the SAVE_CARD_ON_FILE_DUPLICATE extra, the default true lets the card be offered
        // for saving.
        new WorldPayCompleteAsyncTask(this, transactionId, amount, progressBar, progressText,
                PayCorpPaymentCompleteAsyncTask.PaymentStartStage.INITAIL,
                getIntent().getBooleanExtra(ContextHelper.SAVE_CARD_ON_FILE_DUPLICATE, true)).execute("");
    }
}
