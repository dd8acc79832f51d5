/*
 * Pairs a list of checkout items with a delivery location; both fields are set independently and
 * may be null.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.DeliveryLocation;

import java.util.List;

public class DeliveryQuotationRequest extends Request {
    private List<CheckoutItem> purchases;
    private DeliveryLocation address;

    public DeliveryLocation getAddress() {
        return address;
    }

    public void setAddress(DeliveryLocation address) {
        this.address = address;
    }

    public List<CheckoutItem> getPurchases() {
        return purchases;
    }

    public void setPurchases(List<CheckoutItem> purchases) {
        this.purchases = purchases;
    }

    @Override
    public String toString() {
        // Relies on the list's and DeliveryLocation's own toString, so the output is only as
        // detailed as those; a null field prints as null.
        return "DeliveryQuotationRequest{" +
                "purchases=" + purchases +
                ", address=" + address +
                '}';
    }
}
