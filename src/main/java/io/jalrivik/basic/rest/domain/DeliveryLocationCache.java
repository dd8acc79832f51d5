/*
 * Extends DeliveryLocation with a location identifier and a tag string, both null until set, while
 * all inherited state stays with the parent class.
 */
package io.jalrivik.basic.rest.domain;

public class DeliveryLocationCache extends DeliveryLocation {

    private String deliveryLocationId;
    private String tag;

    public String getDeliveryLocationId() {
        return deliveryLocationId;
    }

    public void setDeliveryLocationId(String deliveryLocationId) {
        this.deliveryLocationId = deliveryLocationId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
