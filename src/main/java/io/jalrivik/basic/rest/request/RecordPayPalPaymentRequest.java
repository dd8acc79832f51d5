/*
 * Wraps a single payment key, given at construction and replaceable through the setter.
 */
package io.jalrivik.basic.rest.request;

public class RecordPayPalPaymentRequest extends Request {
    private String paymentKey;

    /**
     * With this constructor declared, Java supplies no no-argument one, so each instance is built
     * with a key, which may still be null.
     */
    public RecordPayPalPaymentRequest(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public String getPaymentKey() {
        return paymentKey;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }
}
