/*
 * Holds one add-on type, the level between an add-on and its subtypes: a name and the list of
 * subtypes, which the setter stores as given without copying.
 */
package io.jalrivik.basic.util.helper.reorder;

import java.util.List;

public class CartAddonTypeReOrderItem {
    private CartReOrderChangedItem name;
    private List<CartAddonSubTypesReOrderItem> subtypes;

    public List<CartAddonSubTypesReOrderItem> getSubtypes() {
        return subtypes;
    }

    public void setSubtypes(List<CartAddonSubTypesReOrderItem> subtypes) {
        this.subtypes = subtypes;
    }

    public CartReOrderChangedItem getName() {
        return name;
    }

    public void setName(CartReOrderChangedItem name) {
        this.name = name;
    }
}
