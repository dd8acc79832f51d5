/*
 * Wraps a single delivery area identifier as a string, which is null until the setter is called.
 */
package io.jalrivik.basic.rest.domain;

public class CustomDeliveryValidationResponse {
    private String deliveryAreaId;

    public String getDeliveryAreaId() {
        return deliveryAreaId;
    }

    public void setDeliveryAreaId(String deliveryAreaId) {
        this.deliveryAreaId = deliveryAreaId;
    }
}
