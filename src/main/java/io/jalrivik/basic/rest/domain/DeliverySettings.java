/*
 * Groups delivery configuration: the hours when delivery runs, a support range kept as text, a
 * flag for quotation checks and the list of supported areas.
 */
package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.request.DeliverySupportedArea;

import java.util.List;

public class DeliverySettings {

    private List<BusinessOpenHours> deliveryHours;
    /**
     * Kept as a String, so any unit or number format is left to the code that reads it.
     */
    private String deliverySupportRange;
    /**
     * Defaults to false when never set.
     */
    private boolean deliveryQuotationCheckEnabled;
    /**
     * Typed with the request package's DeliverySupportedArea; the getter returns the stored list
     * itself, so changes made through it show in this object.
     */
    private List<DeliverySupportedArea> deliverySupportedAreas;
    public List<DeliverySupportedArea> getDeliverySupportedAreas() {
        return deliverySupportedAreas;
    }

    public void setDeliverySupportedAreas(List<DeliverySupportedArea> deliverySupportedAreas) {
        this.deliverySupportedAreas = deliverySupportedAreas;
    }

    public List<BusinessOpenHours> getDeliveryHours() {
        return deliveryHours;
    }

    public void setDeliveryHours(List<BusinessOpenHours> deliveryHours) {
        this.deliveryHours = deliveryHours;
    }

    public String getDeliverySupportRange() {
        return deliverySupportRange;
    }

    public void setDeliverySupportRange(String deliverySupportRange) {
        this.deliverySupportRange = deliverySupportRange;
    }

    public boolean isDeliveryQuotationCheckEnabled() {
        return deliveryQuotationCheckEnabled;
    }

    public void setDeliveryQuotationCheckEnabled(boolean deliveryQuotationCheckEnabled) {
        this.deliveryQuotationCheckEnabled = deliveryQuotationCheckEnabled;
    }
}
