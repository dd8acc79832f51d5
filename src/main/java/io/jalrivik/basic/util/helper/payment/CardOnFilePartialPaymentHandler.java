/*
 * Contract for turning a transaction id, amount and URL into a web payment flow; an implementation
 * may throw PaymentNotSupportedException instead.
 */
package io.jalrivik.basic.util.helper.payment;

import io.jalrivik.basic.rest.domain.PartialPaymentWebFlow;
import io.jalrivik.basic.util.exception.PaymentNotSupportedException;

public interface CardOnFilePartialPaymentHandler {

    PartialPaymentWebFlow paymentFlowHandle(String transactionId, String amount, String url) throws PaymentNotSupportedException;
}
