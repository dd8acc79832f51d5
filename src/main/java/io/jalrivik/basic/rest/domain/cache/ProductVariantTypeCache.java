/*
 * Holds one persisted variant choice. Its regular price is in a ProductPriceCache, and any
 * promotion is in a separate PromotionalPrice. Only the name can be changed.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached variant choice; its sku is the variant id.
 */
public class ProductVariantTypeCache extends RealmObject {

    private String sku;
    private String name;
    private String description;
    private ProductPriceCache price;
    /**
     * Null when the choice was stored without a promotion. A caller should test it before using
     * its amount.
     */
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

    /**
     * On a managed Realm object, this setter is rejected unless it is called inside a write
     * transaction.
     */
    public void setName(String name) {
        this.name = name;
    }
}
