package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductCacheRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached product with its images, categories, variants and add-ons.
 */
public class ProductCache extends RealmObject implements ProductCacheRealmProxyInterface {

    private String productId;
    private String name;
    private String image;
    private RealmList<RealmString> images;
    private RealmList<RealmString> thumbImages;
    private String description;
    private double rating;
    private int comments;
    private double taxPercentage;
    private RealmList<RealmString> categories;
    private ProductVariantCache variants;
    private RealmList<RealmString> tags;
    private boolean deliverable;
    private RealmList<ProductAddOnCache> addOns;
    private boolean activeForKiosk;
    private boolean activeForOrderAhead;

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

    @Override
    public String realmGet$productId() {
        return productId;
    }

    @Override
    public void realmSet$productId(String value) {
        this.productId = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$image(String value) {
        this.image = value;
    }

    @Override
    public RealmList<RealmString> realmGet$images() {
        return images;
    }

    @Override
    public void realmSet$images(RealmList<RealmString> value) {
        this.images = value;
    }

    @Override
    public RealmList<RealmString> realmGet$thumbImages() {
        return thumbImages;
    }

    @Override
    public void realmSet$thumbImages(RealmList<RealmString> value) {
        this.thumbImages = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public double realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$rating(double value) {
        this.rating = value;
    }

    @Override
    public int realmGet$comments() {
        return comments;
    }

    @Override
    public void realmSet$comments(int value) {
        this.comments = value;
    }

    @Override
    public double realmGet$taxPercentage() {
        return taxPercentage;
    }

    @Override
    public void realmSet$taxPercentage(double value) {
        this.taxPercentage = value;
    }

    @Override
    public RealmList<RealmString> realmGet$categories() {
        return categories;
    }

    @Override
    public void realmSet$categories(RealmList<RealmString> value) {
        this.categories = value;
    }

    @Override
    public ProductVariantCache realmGet$variants() {
        return variants;
    }

    @Override
    public void realmSet$variants(ProductVariantCache value) {
        this.variants = value;
    }

    @Override
    public RealmList<RealmString> realmGet$tags() {
        return tags;
    }

    @Override
    public void realmSet$tags(RealmList<RealmString> value) {
        this.tags = value;
    }

    @Override
    public boolean realmGet$deliverable() {
        return deliverable;
    }

    @Override
    public void realmSet$deliverable(boolean value) {
        this.deliverable = value;
    }

    @Override
    public RealmList<ProductAddOnCache> realmGet$addOns() {
        return addOns;
    }

    @Override
    public void realmSet$addOns(RealmList<ProductAddOnCache> value) {
        this.addOns = value;
    }

    @Override
    public boolean realmGet$activeForKiosk() {
        return activeForKiosk;
    }

    @Override
    public void realmSet$activeForKiosk(boolean value) {
        this.activeForKiosk = value;
    }

    @Override
    public boolean realmGet$activeForOrderAhead() {
        return activeForOrderAhead;
    }

    @Override
    public void realmSet$activeForOrderAhead(boolean value) {
        this.activeForOrderAhead = value;
    }
}
