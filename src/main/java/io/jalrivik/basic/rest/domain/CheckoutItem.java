package io.jalrivik.basic.rest.domain;

import java.util.List;

/**
 * One cart line sent with a checkout, quote or delivery quotation: the product, its variant sku,
 * the quantity and the chosen add-on sub type skus.
 */
public class CheckoutItem {
    private String productId;
    /**
     * Stays 0 when setQuantity is never called.
     */
    private int quantity;
    private String variantId;
    /**
     * Sub type skus, not names. Nothing here copies or checks the list.
     */
    private List<String> addOnSubTypeIds;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setAddOnSubTypeIds(List<String> addOnSubTypeIds) {
        this.addOnSubTypeIds = addOnSubTypeIds;
    }
}
