/*
 * Read-only product details with getters only; every field stays null until set reflectively, as
 * by a JSON mapper.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.ProductVariant;

import java.util.List;

/**
 * A product's details: name, description (HTML), images and variants.
 */
public class ProductDetailResponse {
    private String productId;
    private String name;
    private String description;
    private List<String> images;
    /**
     * A single ProductVariant object despite the plural name, unlike images, which is a list.
     */
    private ProductVariant variants;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

    public ProductVariant getVariants() {
        return variants;
    }
}
