package io.jalrivik.basic.util;

/**
 * A card payment that may be retried, kept in preferences: its type (payment type name and
 * transaction id), the URL to complete it with and its details.
 */
public class PaymentRetryItem {

    /**
     * The only field with a getter. url and details are set here but read back only through
     * deserialization or reflection.
     */
    private String paymentType;
    private String url;
    private PaymentRetryAdditionalDetails paymentRetryAdditionalDetails;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPaymentRetryAdditionalDetails(PaymentRetryAdditionalDetails paymentRetryAdditionalDetails) {
        this.paymentRetryAdditionalDetails = paymentRetryAdditionalDetails;
    }
}
