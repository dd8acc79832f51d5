/*
 * Holds the variant group of a reordered cart item: a name and a single variant type, which
 * carries name, SKU and price.
 */
package io.jalrivik.basic.util.helper.reorder;

public class CartVariantReOrderItem {

    private CartReOrderChangedItem name;
    private CartVariantTypeReOrderItem types;

    public CartReOrderChangedItem getName() {
        return name;
    }

    public void setName(CartReOrderChangedItem name) {
        this.name = name;
    }

    public CartVariantTypeReOrderItem getTypes() {
        return types;
    }

    public void setTypes(CartVariantTypeReOrderItem types) {
        this.types = types;
    }
}
