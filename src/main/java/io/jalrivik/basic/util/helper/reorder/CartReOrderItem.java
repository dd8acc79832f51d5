/*
 * Root of the reorder data for one cart product: product id, a status for removed, modified or
 * unmodified, its name, one variant group, an image string and a list of add-ons. Fields are plain
 * references with getters and setters and no checks.
 */
package io.jalrivik.basic.util.helper.reorder;

import java.util.List;

public class CartReOrderItem {

    private String productId;
    /**
     * Nothing assigns a default, so this is null until set.
     */
    private CartReOrderStatus status;
    private CartReOrderChangedItem name;
    /**
     * Despite the plural name, this holds a single variant object, whose types field is also a
     * single object.
     */
    private CartVariantReOrderItem variants;
    private String image;
    /**
     * Add-ons form a three-level tree: add-on, then its types, then their subtypes, each level
     * with its own name.
     */
    private List<CartAddonReOrderItem> addons;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CartReOrderStatus getStatus() {
        return status;
    }

    public void setStatus(CartReOrderStatus status) {
        this.status = status;
    }

    public CartReOrderChangedItem getName() {
        return name;
    }

    public void setName(CartReOrderChangedItem name) {
        this.name = name;
    }

    public CartVariantReOrderItem getVariants() {
        return variants;
    }

    public void setVariants(CartVariantReOrderItem variants) {
        this.variants = variants;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<CartAddonReOrderItem> getAddons() {
        return addons;
    }

    public void setAddons(List<CartAddonReOrderItem> addons) {
        this.addons = addons;
    }
}
