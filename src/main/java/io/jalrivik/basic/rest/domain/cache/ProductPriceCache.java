package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached price of a variant type or an add-on sub-type.
 */
public class ProductPriceCache extends RealmObject {

    /**
     * Reads as 0 when the price holds no amount.
     */
    private double amount;

    public double getAmount() {
        return amount;
    }
}
