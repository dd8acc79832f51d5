/*
 * Fallback handler for when card-on-file partial payment is not supported: every call ignores its
 * arguments and throws PaymentNotSupportedException, so callers must catch it.
 */
package io.jalrivik.basic.util.helper.payment;

import io.jalrivik.basic.rest.domain.PartialPaymentWebFlow;
import io.jalrivik.basic.util.exception.PaymentNotSupportedException;

public class DefaultCardOnFilePartialPaymentHandler implements CardOnFilePartialPaymentHandler {
    @Override
    public PartialPaymentWebFlow paymentFlowHandle(String transactionId, String amount, String url) throws PaymentNotSupportedException {
        throw new PaymentNotSupportedException();
    }
}
