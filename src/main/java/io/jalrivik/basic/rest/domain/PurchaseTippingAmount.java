package io.jalrivik.basic.rest.domain;

/**
 * Tip added to a purchase or cart quote.
 */
public class PurchaseTippingAmount {
    /**
     * Reads as 0 when the quote leaves it out.
     */
    private double amount;

    public double getAmount() {
        return amount;
    }
}
