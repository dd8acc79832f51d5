/*
 * Declares paired getters and setters for an add-on sub-type's name, SKU, description and price.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductPriceCache;

public interface ProductAddOnSubTypeCacheRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$sku();
    public void realmSet$sku(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * The price is a single linked ProductPriceCache object, not a numeric field.
     */
    public ProductPriceCache realmGet$price();
    public void realmSet$price(ProductPriceCache value);
}
