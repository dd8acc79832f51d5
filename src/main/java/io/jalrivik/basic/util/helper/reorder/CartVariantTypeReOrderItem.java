/*
 * Holds one variant type, in the same shape as an add-on subtype: name and SKU as
 * CartReOrderChangedItem and price as CartPriceReOrderChangedItem; fields start null and the
 * setters store references as given.
 */
package io.jalrivik.basic.util.helper.reorder;

public class CartVariantTypeReOrderItem {
    private CartReOrderChangedItem name;
    private CartReOrderChangedItem sku;
    private CartPriceReOrderChangedItem price;

    public CartReOrderChangedItem getName() {
        return name;
    }

    public void setName(CartReOrderChangedItem name) {
        this.name = name;
    }

    public CartReOrderChangedItem getSku() {
        return sku;
    }

    public void setSku(CartReOrderChangedItem sku) {
        this.sku = sku;
    }

    public CartPriceReOrderChangedItem getPrice() {
        return price;
    }

    public void setPrice(CartPriceReOrderChangedItem price) {
        this.price = price;
    }
}
