/*
 * Holds one add-on subtype, the innermost level of the add-on data: name and SKU as
 * CartReOrderChangedItem and price as CartPriceReOrderChangedItem, with plain getters and setters
 * and no checks.
 */
package io.jalrivik.basic.util.helper.reorder;

public class CartAddonSubTypesReOrderItem {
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
