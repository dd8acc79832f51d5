/*
 * Pairs a PayPal payer id with a payment channel string; both are plain fields with direct
 * accessors and stay null until set.
 */
package io.jalrivik.basic.rest.response;

/**
 * Paypal Payment details
 *
 */

public class RecordPayPalPaymentDetailsResponse {

    private String payerId;
    private String paymentChannel;

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }
}
