package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductSummaryPriceCacheRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Cached price range of a product summary.
 */
public class ProductSummaryPriceCache extends RealmObject implements ProductSummaryPriceCacheRealmProxyInterface {

    private CurrencyCache currency;
    private double highest;
    private double lowest;

    public double getLowest() {
        return lowest;
    }

    public double getHighest() {
        return highest;
    }

    @Override
    public CurrencyCache realmGet$currency() {
        return currency;
    }

    @Override
    public void realmSet$currency(CurrencyCache value) {
        this.currency = value;
    }

    @Override
    public double realmGet$highest() {
        return highest;
    }

    @Override
    public void realmSet$highest(double value) {
        this.highest = value;
    }

    @Override
    public double realmGet$lowest() {
        return lowest;
    }

    @Override
    public void realmSet$lowest(double value) {
        this.lowest = value;
    }
}
