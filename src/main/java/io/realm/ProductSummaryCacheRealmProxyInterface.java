/*
 * Declares a getter and setter pair for each stored field of a cached product summary, giving one
 * typed contract for reading and writing it through Realm. Text fields are String and counts and
 * scores are int or double primitives. Related data is held either as single cache objects or as
 * RealmList collections.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductSummaryPriceCache;
import io.jalrivik.basic.rest.domain.cache.PromotionalPrice;

public interface ProductSummaryCacheRealmProxyInterface {
    java.lang.String realmGet$productId();
    void realmSet$productId(java.lang.String value);

    java.lang.String realmGet$name();
    void realmSet$name(java.lang.String value);

    java.lang.String realmGet$thumbImage();
    void realmSet$thumbImage(java.lang.String value);

    java.lang.String realmGet$image();
    void realmSet$image(java.lang.String value);

    java.lang.String realmGet$description();
    void realmSet$description(java.lang.String value);

    int realmGet$comments();
    void realmSet$comments(int value);

    double realmGet$rating();
    void realmSet$rating(double value);

    double realmGet$taxPercentage();
    void realmSet$taxPercentage(double value);

    /**
     * Promotional price and price summary are each a single related cache object, not a plain
     * number.
     */
    PromotionalPrice realmGet$promotionalPrice();
    void realmSet$promotionalPrice(PromotionalPrice value);

    ProductSummaryPriceCache realmGet$price();
    void realmSet$price(ProductSummaryPriceCache value);

    /**
     * Categories and tags wrap each string in a RealmString element instead of holding plain
     * String values.
     */
    RealmList<io.jalrivik.basic.rest.domain.cache.RealmString> realmGet$categories();
    void realmSet$categories(RealmList<io.jalrivik.basic.rest.domain.cache.RealmString> value);

    RealmList<io.jalrivik.basic.rest.domain.cache.RealmString> realmGet$tags();
    void realmSet$tags(RealmList<io.jalrivik.basic.rest.domain.cache.RealmString> value);

    RealmList<io.jalrivik.basic.rest.domain.cache.ApiLinkCache> realmGet$links();
    void realmSet$links(RealmList<io.jalrivik.basic.rest.domain.cache.ApiLinkCache> value);
}
