package io.jalrivik.basic.rest.domain;

/**
 * Delivery charge of a purchase or cart quote. The amount is text; null or "" means no charge is
 * shown.
 */
public class DeliveryChargeInfo {
    private String amount;

    /**
     * Returned as given. Neither null nor "" is turned into a number here.
     */
    public String getAmount() {
        return amount;
    }
}
