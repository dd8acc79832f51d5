/*
 * Links an item id to the full product details for it; both fields stay null until set, and
 * nothing checks that the id matches the product.
 */
package io.jalrivik.basic.rest.domain.rewards;

import io.jalrivik.basic.rest.response.ProductDetailResponse;

public class EligibleProducts {
    private String itemId;
    private ProductDetailResponse product;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ProductDetailResponse getProduct() {
        return product;
    }

    public void setProduct(ProductDetailResponse product) {
        this.product = product;
    }
}
