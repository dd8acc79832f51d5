/*
 * Builds the web payment flow for one card processor: it copies the transaction id, amount and URL
 * unchanged into a new PartialPaymentWebFlow, points it at that processor's web-view activity and
 * tags it with a fixed redirect-URL key.
 */
package io.jalrivik.basic.util.helper.payment;

import io.jalrivik.basic.activity.AprivaPaymentWebViewActivity;
import io.jalrivik.basic.rest.domain.PartialPaymentWebFlow;
import io.jalrivik.basic.util.exception.PaymentNotSupportedException;

public class AprivaCartOnFilePartialPaymentHandler implements CardOnFilePartialPaymentHandler {

    @Override
    public PartialPaymentWebFlow paymentFlowHandle(String transactionId, String amount, String url) throws PaymentNotSupportedException {
        PartialPaymentWebFlow partialPaymentWebFlow = new PartialPaymentWebFlow();
        partialPaymentWebFlow.setRedirectionClass(AprivaPaymentWebViewActivity.class);
        partialPaymentWebFlow.setTransactionId(transactionId);
        partialPaymentWebFlow.setAmount(amount);
        partialPaymentWebFlow.setUrl(url);
        // A fixed key; each processor handler sets its own, and this one differs from the other
        // handler's key.
        partialPaymentWebFlow.setRedirectUrlId("PAY_CORP_PAYMENT_WINDOW_URL");
        return partialPaymentWebFlow;
    }
}
