/*
 * Mutable holder for one cart line that could not be supplied, with one getter and setter per
 * field. Every value, the price included, is kept as a string, and no setter validates its input,
 * so fields that are never set stay null.
 */
package io.jalrivik.basic.util.helper.dao;

/**
 * A cart line the store can't supply, shown after an out-of-stock answer.
 */
public class CartStockItem {

    private String productId;
    private String variantId;
    private String productName;
    private String imageUrl;
    /**
     * Kept as text, unlike the double in CartItemVariant, so no arithmetic happens here and any
     * formatting is kept exactly as it was set.
     */
    private String price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
