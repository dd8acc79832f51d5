package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached add-on choice; its sku is the add-on sub-type id sent at checkout.
 */
public class ProductAddOnSubTypeCache extends RealmObject {

    private String name;
    /**
     * Checkout sends the sku, not the name, as the add-on sub-type id.
     */
    private String sku;
    private String description;
    /**
     * May be null, so check it before reading the amount.
     */
    private ProductPriceCache price;

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public ProductPriceCache getPrice() {
        return price;
    }
}
