/*
 * Builds the web payment flow for a second card processor, in the same shape as the other handler:
 * the transaction id, amount and URL go unchanged into a new PartialPaymentWebFlow aimed at this
 * processor's web-view activity.
 */
package io.jalrivik.basic.util.helper.payment;

import io.jalrivik.basic.activity.WorldPayPaymentWebViewActivity;
import io.jalrivik.basic.rest.domain.PartialPaymentWebFlow;
import io.jalrivik.basic.util.exception.PaymentNotSupportedException;

public class WorldPayCardOnFilePartialPaymentHandler implements CardOnFilePartialPaymentHandler {

    /**
     * The checked exception is declared only to match the interface; this method never throws it.
     */
    @Override
    public PartialPaymentWebFlow paymentFlowHandle(String transactionId, String amount, String url) throws PaymentNotSupportedException {
        PartialPaymentWebFlow partialPaymentWebFlow = new PartialPaymentWebFlow();
        partialPaymentWebFlow.setRedirectionClass(WorldPayPaymentWebViewActivity.class);
        partialPaymentWebFlow.setTransactionId(transactionId);
        partialPaymentWebFlow.setAmount(amount);
        partialPaymentWebFlow.setUrl(url);
        // A fixed key that tells this flow apart from the other handler's.
        partialPaymentWebFlow.setRedirectUrlId("WORLD_PAY_PAYMENT_WINDOW_URL");
        return partialPaymentWebFlow;
    }
}
