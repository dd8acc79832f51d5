package io.jalrivik.basic.rest.response;

/**
 * The purchase a checkout created: its transaction id and the total to pay.
 */
public class CheckoutResponse {
    private String transactionId;
    /**
     * A double, so format it to the currency's decimals before display rather than printing it
     * raw.
     */
    private double totalAmount;

    /**
     * The states of a purchase; a TEMPORARY one is not shown in the purchase history.
     */
    public enum PurchaseOrderStatus {
        TEMPORARY, PENDING, ACCEPTED, READY, COMPLETED, REJECTED
    }

    public String getTransactionId() {
        return transactionId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
