package io.jalrivik.basic.rest.request;

/**
 * Starts a gateway payment for the given amount.
 */
public class PayCorpPaymentInitializeRequest extends Request {
    /**
     * A double, so an amount such as 0.1 is not exact.
     */
    private double amount;

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
