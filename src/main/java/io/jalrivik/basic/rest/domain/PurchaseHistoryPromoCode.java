package io.jalrivik.basic.rest.domain;

/**
 * Promo code reduction of a purchase or cart quote: the amount taken off and its percentage.
 */
public class PurchaseHistoryPromoCode {
    /**
     * No setters. Both read as 0 when the quote leaves them out.
     */
    private double amount;
    private double percentage;

    public double getAmount() {
        return amount;
    }

    public double getPercentage() {
        return percentage;
    }
}
