/*
 * Groups who collects a delivery, when and where it goes, and the charge quote that was accepted;
 * CheckoutRequest holds one of these. All five fields are independent and unchecked, and toString
 * prints each of them, nested objects through their own toString.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;
import io.jalrivik.basic.rest.domain.DeliveryLocation;

/**
 * Request object to provide delivery info for the checkout API
 */
public class DeliveryInfoRequest {
    // Name of the person who collects the delivery
    private String collectorName;
    // Preferred delivery time proposed by the user
    private String requestedDeliveryTime;
    // Name of the location where the purchased should be delivered
    private String deliveryArea;
    // Address to collect the purchases
    private DeliveryLocation deliveryAddress;
    /**
     * Stored as given; nothing here compares it with deliveryArea or deliveryAddress.
     */
    private DeliveryChargesQuotation acceptedDeliveryChargeQuotation;

    public DeliveryChargesQuotation getAcceptedDeliveryChargeQuotation() {
        return acceptedDeliveryChargeQuotation;
    }

    public void setAcceptedDeliveryChargeQuotation(DeliveryChargesQuotation acceptedDeliveryChargeQuotation) {
        this.acceptedDeliveryChargeQuotation = acceptedDeliveryChargeQuotation;
    }

    public String getCollectorName() {
        return collectorName;
    }

    public void setCollectorName(String collectorName) {
        this.collectorName = collectorName;
    }

    public String getRequestedDeliveryTime() {
        return requestedDeliveryTime;
    }

    /**
     * Free text with no format check; whatever string is passed is stored.
     */
    public void setRequestedDeliveryTime(String requestedDeliveryTime) {
        this.requestedDeliveryTime = requestedDeliveryTime;
    }

    public String getDeliveryArea() {
        return deliveryArea;
    }

    public void setDeliveryArea(String deliveryArea) {
        this.deliveryArea = deliveryArea;
    }

    public DeliveryLocation getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryLocation deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes and prints an unset one as the text null, e.g.
        // collectorName='null'.
        return "DeliveryInfoRequest{" +
                "collectorName='" + collectorName + '\'' +
                ", requestedDeliveryTime='" + requestedDeliveryTime + '\'' +
                ", deliveryArea='" + deliveryArea + '\'' +
                ", deliveryAddress=" + deliveryAddress +
                ", acceptedDeliveryChargeQuotation=" + acceptedDeliveryChargeQuotation +
                '}';
    }
}
