/*
 * Compares what a product costs in the local cart with the new prices carried by a re-order item.
 * The cart side takes a variant price plus addon prices per unit and multiplies that by the cart
 * quantity. The re-order side adds the variant's new price to every addon subtype's new price. The
 * cart entry is found among CartHelper's items by product id, skipping redeemed items.
 */
package io.jalrivik.basic.util.cart;

import android.content.Context;
import android.support.annotation.Nullable;

import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.reorder.CartAddonReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonSubTypesReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonTypeReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartPriceReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;

import java.util.List;

public class CartReOrderHelper {

    public static double getItemUnitPrice(CartItem cartItem) {
        double unitPrice = cartItem.getVariant().getPrice();

        for (CartItemAddon addon : cartItem.getAddons()) {
            unitPrice += addon.getPrice();
        }

        return unitPrice;
    }

    public static double getNewFullPrice(CartReOrderItem cartReOrderItem) {
        double totalPrice = 0;
        // A missing price object counts as 0; newPrice is a string parsed by Double.valueOf, so
        // "4.50" adds 4.5 and non-numeric text throws NumberFormatException.
        totalPrice += Double.valueOf(cartReOrderItem.getVariants().getTypes().getPrice() != null ? cartReOrderItem.getVariants().getTypes().getPrice().getNewPrice() : "0");

        List<CartAddonReOrderItem> cartAddonReOrderItems = cartReOrderItem.getAddons();
        if (cartAddonReOrderItems != null && cartAddonReOrderItems.size() > 0) {
            for (CartAddonReOrderItem cartAddonReOrderItem : cartAddonReOrderItems) {
                List<CartAddonTypeReOrderItem> typeReOrderItems = cartAddonReOrderItem.getTypes();
                for (CartAddonTypeReOrderItem typeReOrderItem : typeReOrderItems) {
                    // Only subtype prices are summed; a type without subtypes adds nothing, and a
                    // null subtype newPrice counts as 0.
                    if (typeReOrderItem.getSubtypes().size() > 0) {
                        List<CartAddonSubTypesReOrderItem> cartAddonSubTypesReOrderItems = typeReOrderItem.getSubtypes();
                        if (cartAddonSubTypesReOrderItems.size() > 0) {
                            for (CartAddonSubTypesReOrderItem typesReOrderItem : cartAddonSubTypesReOrderItems) {
                                CartPriceReOrderChangedItem price = typesReOrderItem.getPrice();
                                totalPrice += Double.valueOf(price.getNewPrice() != null ? price.getNewPrice() : "0");
                            }
                        }

                    }
                }
            }
        }
        return totalPrice;
    }

    @Nullable
    public static CartItem getCartItem(CartReOrderItem cartReOrderItem, Context context) {
        CartItem selectedItem = null;
        List<CartItem> cartItems = CartHelper.getItems(context);
        // Returns null when nothing matches; with several non-redeemed entries for the product,
        // the last one in cart order wins.
        for (CartItem cartItem : cartItems) {
            if (!cartItem.isRedeemedItem()) {
                if (cartItem.getProductId().equals(cartReOrderItem.getProductId())) {
                    selectedItem = cartItem;
                }
            }
        }
        return selectedItem;
    }

    public static boolean isProductChangesButPriceNotChanged(CartReOrderItem cartReOrderItem, Context context) {
        CartItem itemToRemove = CartReOrderHelper.getCartItem(cartReOrderItem, context);

        // Example: quantity 2, variant 5.0 and one addon 1.5 give 13.0 here, and a re-order total
        // of 6.5 makes the method return true. The re-order total is not multiplied by quantity,
        // and the check is an exact double inequality.
        double sampleNewTotalPrice = itemToRemove.getQuantity() * CartReOrderHelper.getItemUnitPrice(itemToRemove);
        double actualNewTotalPrice = CartReOrderHelper.getNewFullPrice(cartReOrderItem);

        return sampleNewTotalPrice != actualNewTotalPrice;

    }
}
