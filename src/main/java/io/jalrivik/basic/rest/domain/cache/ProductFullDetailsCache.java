package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductFullDetailsCacheRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached pair of a product and its summary; the id is the product id.
 */
public class ProductFullDetailsCache extends RealmObject implements ProductFullDetailsCacheRealmProxyInterface {

    @PrimaryKey
    private String id;
    private ProductCache product;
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

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public ProductCache realmGet$product() {
        return product;
    }

    @Override
    public void realmSet$product(ProductCache value) {
        this.product = value;
    }

    @Override
    public ProductSummaryCache realmGet$productSummary() {
        return productSummary;
    }

    @Override
    public void realmSet$productSummary(ProductSummaryCache value) {
        this.productSummary = value;
    }
}
