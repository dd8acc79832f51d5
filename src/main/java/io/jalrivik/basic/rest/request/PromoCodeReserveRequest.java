/*
 * Amount and promo code are set only by the constructor and have no setters; neither is checked,
 * so a null code or negative amount passes through.
 */
package io.jalrivik.basic.rest.request;

/**
 * Reserves a promo code against an order amount.
 */
public class PromoCodeReserveRequest extends Request {
    private double amount;
    private String promoCode;

    public PromoCodeReserveRequest(double amount, String promoCode) {
        this.amount = amount;
        this.promoCode = promoCode;
    }

    public double getAmount() {
        return amount;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
