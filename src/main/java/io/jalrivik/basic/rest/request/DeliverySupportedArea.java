package io.jalrivik.basic.rest.request;

/**
 * An area the business delivers to (a state, and a locality such as a city or zip code), with its
 * delivery charge, minimum order and longest delivery time.
 */
public class DeliverySupportedArea {
    /**
     * Only getters: the fields are filled by reflection when the reply is parsed, so names must
     * match its keys; an absent key leaves null or 0.
     */
    private String deliveryAreaId;
    private String state;
    private String locality;
    private double deliveryCharge;
    private double minOrderAmount;
    private long maxDeliveryTimeInMinutes;

    public String getDeliveryAreaId() {
        return deliveryAreaId;
    }

    public String getState() {
        return state;
    }

    public String getLocality() {
        return locality;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public double getMinOrderAmount() {
        return minOrderAmount;
    }

    public long getMaxDeliveryTimeInMinutes() {
        return maxDeliveryTimeInMinutes;
    }
}
