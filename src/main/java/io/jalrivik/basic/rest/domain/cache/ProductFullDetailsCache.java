package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached pair of a product and its summary; the id is the product id.
 */
public class ProductFullDetailsCache extends RealmObject {

    /**
     * Primary key, set to the product id, so there is one entry per product.
     */
    @PrimaryKey
    private String id;
    private ProductCache product;
    /**
     * The product and its summary are stored side by side, and either may be null.
     */
    private ProductSummaryCache productSummary;

    public ProductCache getProduct() {
        return product;
    }

    public ProductSummaryCache getProductSummary() {
        return productSummary;
    }

    public void setId(String id) {
        this.id = id;
    }
}
