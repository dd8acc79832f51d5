/*
 * Holds a persisted product. Lists of strings are held as RealmList<RealmString>, because Realm
 * stores object lists, so a caller reads each entry through getVal. Variants hang off one
 * ProductVariantCache, and add-ons off a list of groups. Only description can be changed through
 * this class.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached product with its images, categories, variants and add-ons.
 */
public class ProductCache extends RealmObject {

    private String productId;
    private String name;
    private String image;
    /**
     * Holds each image as a RealmString. Callers iterate the list and call getVal on each entry to
     * get the text.
     */
    private RealmList<RealmString> images;
    private RealmList<RealmString> thumbImages;
    private String description;
    private double rating;
    private int comments;
    private double taxPercentage;
    private RealmList<RealmString> categories;
    /**
     * A single variant group rather than a list, so a product has one set of variant choices, held
     * in its types.
     */
    private ProductVariantCache variants;
    private RealmList<RealmString> tags;
    private boolean deliverable;
    /**
     * A null list is possible when no add-ons were stored. Callers should check it before
     * iterating.
     */
    private RealmList<ProductAddOnCache> addOns;
    private boolean activeForKiosk;
    private boolean activeForOrderAhead;

    /**
     * Because this is a managed Realm object, the change needs to be made inside a Realm write
     * transaction.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public RealmList<ProductAddOnCache> getAddOns() {
        return addOns;
    }

    public ProductVariantCache getVariants() {
        return variants;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public RealmList<RealmString> getImages() {
        return images;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public boolean isActiveForOrderAhead() {
        return activeForOrderAhead;
    }
}
