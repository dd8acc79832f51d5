package io.jalrivik.basic.rest.response;

/**
 * Reply of recording a PayPal payment: the purchase's transaction id when it was recorded,
 * otherwise an error code, and the payment's details.
 */
public class RecordPayPalPaymentResponse {
    /**
     * Set when the payment was recorded; otherwise code holds the error, so check transactionId
     * first.
     */
    private String transactionId;
    private String code;
    private RecordPayPalPaymentDetailsResponse payment;

    public String getTransactionId() {
        return transactionId;
    }

    public String getCode() {
        return code;
    }

    public RecordPayPalPaymentDetailsResponse getPayment() {
        return payment;
    }
}
