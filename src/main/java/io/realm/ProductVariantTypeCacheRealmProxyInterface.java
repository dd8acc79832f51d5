/*
 * Declares getter and setter pairs for one cached variant type, with sku, name and description as
 * strings.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductPriceCache;
import io.jalrivik.basic.rest.domain.cache.PromotionalPrice;

public interface ProductVariantTypeCacheRealmProxyInterface {
    java.lang.String realmGet$sku();
    void realmSet$sku(java.lang.String value);

    java.lang.String realmGet$name();
    void realmSet$name(java.lang.String value);

    java.lang.String realmGet$description();
    void realmSet$description(java.lang.String value);

    /**
     * Price and promotional price are separate cache objects, each passed whole through its own
     * getter and setter.
     */
    ProductPriceCache realmGet$price();
    void realmSet$price(ProductPriceCache value);

    PromotionalPrice realmGet$promotionalPrice();
    void realmSet$promotionalPrice(PromotionalPrice value);
}
