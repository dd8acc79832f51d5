package io.jalrivik.basic.rest.domain.rewards;

import java.util.List;

/**
 * A product picked as a reward when reserving it: product, variant sku, quantity and add-on sub
 * type skus.
 */
public class RewardReserveItem {
    private String productId;
    /**
     * The sku of the chosen variant type.
     */
    private String variantId;
    private int quantity;
    /**
     * Skus of the chosen add-on sub-types. The list is kept as given.
     */
    private List<String> addOnSubTypeIds;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAddOnSubTypeIds(List<String> addOnSubTypeIds) {
        this.addOnSubTypeIds = addOnSubTypeIds;
    }
}
