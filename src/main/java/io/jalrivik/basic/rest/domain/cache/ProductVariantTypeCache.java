package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductVariantTypeCacheRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Cached variant choice; its sku is the variant id.
 */
public class ProductVariantTypeCache extends RealmObject implements ProductVariantTypeCacheRealmProxyInterface {

    private String sku;
    private String name;
    private String description;
    private ProductPriceCache price;
    private PromotionalPrice promotionalPrice;

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public PromotionalPrice getPromotionalPrice() {
        return promotionalPrice;
    }

    public ProductPriceCache getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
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
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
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

    @Override
    public PromotionalPrice realmGet$promotionalPrice() {
        return promotionalPrice;
    }

    @Override
    public void realmSet$promotionalPrice(PromotionalPrice value) {
        this.promotionalPrice = value;
    }
}
