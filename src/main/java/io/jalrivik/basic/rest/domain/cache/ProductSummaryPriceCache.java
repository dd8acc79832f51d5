/*
 * Holds the low and high ends of a price range as doubles. Nothing enforces lowest ≤ highest, and
 * an end that was never stored reads 0.0.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached price range of a product summary.
 */
public class ProductSummaryPriceCache extends RealmObject {

    private CurrencyCache currency;
    private double highest;
    private double lowest;

    public double getLowest() {
        return lowest;
    }

    public double getHighest() {
        return highest;
    }
}
