package io.jalrivik.basic.rest.domain;

/**
 * The response part of a PayPal payment confirmation; its id is the payment key sent to record
 * the payment.
 */
public class PayPalPaymentResponse {
    /**
     * No setter, so this is always what the response held, or null if it had no id.
     */
    private String id;

    public String getId() {
        return id;
    }
}
