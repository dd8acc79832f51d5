package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductAddOnSubTypeCacheRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Cached add-on choice; its sku is the add-on sub-type id sent at checkout.
 */
public class ProductAddOnSubTypeCache extends RealmObject implements ProductAddOnSubTypeCacheRealmProxyInterface {

    private String name;
    private String sku;
    private String description;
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

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$sku() {
        return sku;
    }

    @Override
    public void realmSet$sku(String value) {
        this.sku = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public ProductPriceCache realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$price(ProductPriceCache value) {
        this.price = value;
    }
}
