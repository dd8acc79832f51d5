package io.jalrivik.basic.util;

/**
 * Amount, transaction id, date and gateway request id of a payment kept for retry.
 */
public class PaymentRetryAdditionalDetails {

    /**
     * All are kept as strings, the amount included, and have only setters; they are read back only
     * from the stored form.
     */
    private String amount;
    private String transactionId;
    private String date;
    private String reqId;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
