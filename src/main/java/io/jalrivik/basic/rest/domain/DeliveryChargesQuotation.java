package io.jalrivik.basic.rest.domain;

/**
 * One courier quotation for a delivery. The chosen one is sent back whole with the quote and the
 * checkout.
 */
public class DeliveryChargesQuotation {
    /**
     * The id has no getter; it appears only in toString.
     */
    private String id;
    private String displayName;
    /**
     * A double, so amounts added to a total can carry binary rounding error.
     */
    private double amount;

    public String getDisplayName() {
        return displayName;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "DeliveryChargesQuotation{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", amount=" + amount +
                '}';
    }
}
