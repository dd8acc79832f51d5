/*
 * Declares paired getters and setters for a string id plus links to one ProductCache and one
 * ProductSummaryCache.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;

public interface ProductFullDetailsCacheRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * The product and its summary are linked objects, each read and replaced through its own
     * accessor pair.
     */
    public ProductCache realmGet$product();
    public void realmSet$product(ProductCache value);
    public ProductSummaryCache realmGet$productSummary();
    public void realmSet$productSummary(ProductSummaryCache value);
}
