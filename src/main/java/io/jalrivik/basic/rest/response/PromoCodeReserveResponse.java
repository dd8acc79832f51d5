package io.jalrivik.basic.rest.response;

/**
 * A promo code reservation: its id, sent as the promo reservation id with the quote and checkout,
 * and the reduction percentage.
 */
public class PromoCodeReserveResponse {
    private String transactionId;
    /**
     * Zero when the reply omits it, as for any absent double.
     */
    private double reductionPercentage;

    public String getTransactionId() {
        return transactionId;
    }

    public double getReductionPercentage() {
        return reductionPercentage;
    }
}
