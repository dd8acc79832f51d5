/*
 * Holds a persisted summary of a product. The price range lives in a ProductSummaryPriceCache, and
 * an optional promotional price lives in a separate PromotionalPrice. Only getters are offered.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached product summary shown in lists and search.
 */
public class ProductSummaryCache extends RealmObject {

    private String productId;
    private String name;
    private String thumbImage;
    private String image;
    private String description;
    private int comments;
    private double rating;
    private double taxPercentage;
    /**
     * A linked Realm object, so it is null when the summary was stored without a promotion.
     */
    private PromotionalPrice promotionalPrice;
    /**
     * Also a link, and null if no price range was stored.
     */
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

    /**
     * Returns the rating field despite the plural name, for example a stored 4.5 is returned as
     * 4.5.
     */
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
}
