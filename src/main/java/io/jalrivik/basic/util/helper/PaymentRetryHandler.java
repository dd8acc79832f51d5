/*
 * Callback contract for a payment flow: it reports success, failure or a network error message,
 * and records a payment type for a later retry.
 */
package io.jalrivik.basic.util.helper;

import io.jalrivik.basic.util.PaymentType;

public interface PaymentRetryHandler {
    void addRetryPaymentToSharedPreference(PaymentType paymentType);
    void networkErrorFlowHandle(String message);
    void onPaymentSuccess(Object response);
    void onPaymentFailure(Object throwable);
}
