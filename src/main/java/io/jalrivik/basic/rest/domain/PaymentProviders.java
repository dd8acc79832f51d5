/*
 * Holds a payment provider name and a free-form additional info string, both plain strings that
 * start null and are not validated.
 */
package io.jalrivik.basic.rest.domain;

public class PaymentProviders {
    private String paymentProvider;
    private String additionalInfo;

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
