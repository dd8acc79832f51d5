/*
 * Declares paired getters and setters for a cached product. Scalar fields cover the id, name, main
 * image, description, rating, comment count, tax percentage and three boolean flags. Images,
 * thumbnails, categories and tags are lists of RealmString objects. Variants and add-ons link to
 * other cache classes, so one product record reaches down to add-on types, sub-types and prices.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;

public interface ProductCacheRealmProxyInterface {
    public String realmGet$productId();
    public void realmSet$productId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    /**
     * The images and thumbnail images are separate lists, so setting one leaves the other
     * unchanged.
     */
    public RealmList<RealmString> realmGet$images();
    public void realmSet$images(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$thumbImages();
    public void realmSet$thumbImages(RealmList<RealmString> value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public double realmGet$rating();
    public void realmSet$rating(double value);
    public int realmGet$comments();
    public void realmSet$comments(int value);
    public double realmGet$taxPercentage();
    public void realmSet$taxPercentage(double value);
    public RealmList<RealmString> realmGet$categories();
    public void realmSet$categories(RealmList<RealmString> value);
    /**
     * Despite the plural name, this holds one ProductVariantCache object, not a list.
     */
    public ProductVariantCache realmGet$variants();
    public void realmSet$variants(ProductVariantCache value);
    public RealmList<RealmString> realmGet$tags();
    public void realmSet$tags(RealmList<RealmString> value);
    public boolean realmGet$deliverable();
    public void realmSet$deliverable(boolean value);
    /**
     * Each ProductAddOnCache here starts the chain from add-on to type, sub-type and price.
     */
    public RealmList<ProductAddOnCache> realmGet$addOns();
    public void realmSet$addOns(RealmList<ProductAddOnCache> value);
    /**
     * Kiosk and order-ahead activity are stored as independent booleans, so each can be set
     * without the other.
     */
    public boolean realmGet$activeForKiosk();
    public void realmSet$activeForKiosk(boolean value);
    public boolean realmGet$activeForOrderAhead();
    public void realmSet$activeForOrderAhead(boolean value);
}
