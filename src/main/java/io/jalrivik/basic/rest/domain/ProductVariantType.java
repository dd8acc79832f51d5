package io.jalrivik.basic.rest.domain;

/**
 * One choice of a product variant; its sku is the variant id sent with a purchase.
 */
public class ProductVariantType {
    /**
     * The sku, not the name, is sent as the variant id with a purchase.
     */
    private String sku;
    private String name;
    private String description;

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }
}
