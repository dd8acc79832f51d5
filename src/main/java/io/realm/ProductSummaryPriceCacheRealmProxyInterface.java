/*
 * Declares getter and setter pairs for a cached price summary: its currency object plus highest
 * and lowest double values.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.CurrencyCache;

public interface ProductSummaryPriceCacheRealmProxyInterface {
    CurrencyCache realmGet$currency();
    void realmSet$currency(CurrencyCache value);

    double realmGet$highest();
    void realmSet$highest(double value);

    double realmGet$lowest();
    void realmSet$lowest(double value);
}
