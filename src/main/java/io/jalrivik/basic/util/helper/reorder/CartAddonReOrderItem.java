/*
 * Holds one add-on of a reordered cart item: its name as a CartReOrderChangedItem and its list of
 * add-on types, each of which holds its own subtypes.
 */
package io.jalrivik.basic.util.helper.reorder;

import java.util.List;

public class CartAddonReOrderItem {

    private CartReOrderChangedItem name;
    private List<CartAddonTypeReOrderItem> types;

    public CartReOrderChangedItem getName() {
        return name;
    }

    public void setName(CartReOrderChangedItem name) {
        this.name = name;
    }

    public List<CartAddonTypeReOrderItem> getTypes() {
        return types;
    }

    public void setTypes(List<CartAddonTypeReOrderItem> types) {
        this.types = types;
    }
}
