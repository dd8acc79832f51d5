/*
 * Pairs a cached product summary with a flag telling whether it is favourited; both come through
 * the only constructor, so no no-argument constructor exists.
 */
package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;

public class FavouriteProduct {
    private ProductSummaryCache productSummaryCache;
    private boolean isFavourited;

    /**
     * Stores the summary reference as given, null included.
     */
    public FavouriteProduct(ProductSummaryCache productSummaryCache, boolean isFavourited) {
        this.productSummaryCache = productSummaryCache;
        this.isFavourited = isFavourited;
    }

    public ProductSummaryCache getProductSummaryCache() {
        return productSummaryCache;
    }

    public void setProductSummaryCache(ProductSummaryCache productSummaryCache) {
        this.productSummaryCache = productSummaryCache;
    }

    public boolean isFavourited() {
        return isFavourited;
    }

    public void setFavourited(boolean favourited) {
        isFavourited = favourited;
    }
}
