/*
 * Wraps a list of delivery charge quotations as one response object, read and replaced through a
 * plain getter and setter pair.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;

import java.util.List;

/**
 * Jalrivik Delivery Quotation Response
 *
 */

public class DeliveryQuotationResponse {

    /**
     * This is a list of DeliveryChargesQuotation.
     */
    private List<DeliveryChargesQuotation> deliveryChargesQuotations;

    public List<DeliveryChargesQuotation> getDeliveryChargesQuotations() {
        return deliveryChargesQuotations;
    }

    public void setDeliveryChargesQuotations(List<DeliveryChargesQuotation> deliveryChargesQuotations) {
        this.deliveryChargesQuotations = deliveryChargesQuotations;
    }

    @Override
    public String toString() {
        // The list's own toString formats each quotation in turn, and a null list prints as null.
        return "DeliveryQuotationResponse{" +
                "deliveryChargesQuotations=" + deliveryChargesQuotations +
                '}';
    }
}
