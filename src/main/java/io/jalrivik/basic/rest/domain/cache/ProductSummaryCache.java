package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductSummaryCacheRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached product summary shown in lists and search.
 */
public class ProductSummaryCache extends RealmObject implements ProductSummaryCacheRealmProxyInterface {

    private String productId;
    private String name;
    private String thumbImage;
    private String image;
    private String description;
    private int comments;
    private double rating;
    private double taxPercentage;
    private PromotionalPrice promotionalPrice;
    private ProductSummaryPriceCache price;
    private RealmList<RealmString> categories;
    private RealmList<RealmString> tags;
    private RealmList<ApiLinkCache> links;

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public ProductSummaryPriceCache getPrice() {
        return price;
    }

    public double getRatings() {
        return rating;
    }

    public int getComments() {
        return comments;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public PromotionalPrice getPromotionalPrice() {
        return promotionalPrice;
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
    public String realmGet$thumbImage() {
        return thumbImage;
    }

    @Override
    public void realmSet$thumbImage(String value) {
        this.thumbImage = value;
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
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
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
    public double realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$rating(double value) {
        this.rating = value;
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
    public PromotionalPrice realmGet$promotionalPrice() {
        return promotionalPrice;
    }

    @Override
    public void realmSet$promotionalPrice(PromotionalPrice value) {
        this.promotionalPrice = value;
    }

    @Override
    public ProductSummaryPriceCache realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$price(ProductSummaryPriceCache value) {
        this.price = value;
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
    public RealmList<RealmString> realmGet$tags() {
        return tags;
    }

    @Override
    public void realmSet$tags(RealmList<RealmString> value) {
        this.tags = value;
    }

    @Override
    public RealmList<ApiLinkCache> realmGet$links() {
        return links;
    }

    @Override
    public void realmSet$links(RealmList<ApiLinkCache> value) {
        this.links = value;
    }
}
