/*
 * Compares the addons saved on a cart line with the addon groups of the cached product and writes
 * the result into a reorder item supplied by the caller. validate walks each cart addon and
 * searches every cached group, type and subtype for its SKU. Each hit becomes a nested group, type
 * and subtype entry that records name and price differences. The item passed to setCartReOrderItem
 * is shared state: this class sets its addon list, may raise its status to MODIFIED, and returns
 * that same object.
 */
package io.jalrivik.basic.util.helper.reorder.flow;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.reorder.CartAddonReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonSubTypesReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonTypeReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartPriceReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ProductAddonReOrderHandler implements CartReOrderFlowHandler {

    /**
     * Must be set by the caller before each validate, since validate uses it without a null check;
     * every change made here lands on this shared object.
     */
    private CartReOrderItem cartReOrderItem;

    public void setCartReOrderItem(CartReOrderItem cartReOrderItem) {
        this.cartReOrderItem = cartReOrderItem;
    }

    /**
     * Returns the same item it was given, with its addons and possibly its status updated; no new
     * item is created.
     */
    @Override
    public CartReOrderItem validate(ProductCache productCache, CartItem cartItem) {
        updateProductAddonReorderChanges(productCache, cartItem);
        return cartReOrderItem;
    }

    private void updateProductAddonReorderChanges(ProductCache productCache, CartItem cartItem) {
        RealmList<ProductAddOnCache> productAddonsCaches = productCache.getAddOns();
        List<CartItemAddon> cartItemAddons = cartItem.getAddons();
        List<CartAddonReOrderItem> addonReOrderItems = new ArrayList<>();
        for (CartItemAddon cartItemAddon : cartItemAddons) {
            // One cart addon yields one entry per cached addon group holding its SKU; no entry
            // means the addon is no longer offered.
            List<CartAddonReOrderItem> addonReOrderList = matchSubAddon(productAddonsCaches, cartItemAddon);
            if (addonReOrderList.isEmpty()) {
                cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
            }
            addonReOrderItems.addAll(addonReOrderList);
        }

        // The collected list replaces any addon list the item held, so a cart line with no addons
        // leaves the item with an empty list.
        cartReOrderItem.setAddons(addonReOrderItems);
    }

    /**
     * Builds only the branches of the cache that contain the cart addon's SKU. Example: if the SKU
     * sits in one subtype of the second type of one group, the result is a single group entry
     * holding one type with one subtype; if the same SKU sits in two groups, two entries come
     * back.
     */
    private List<CartAddonReOrderItem> matchSubAddon(RealmList<ProductAddOnCache> types, CartItemAddon cartItemAddon){
        List<CartAddonReOrderItem> addonReOrderItems = new ArrayList<>();
        for (ProductAddOnCache productAddOnCache : types) {
            CartAddonReOrderItem cartAddonReOrderItem = new CartAddonReOrderItem();
            List<CartAddonTypeReOrderItem> cartAddonTypeReOrderItems = new ArrayList<>();
            for (ProductAddOnTypeCache productAddOnTypeCache : productAddOnCache.getTypes()) {
                CartAddonTypeReOrderItem cartAddonTypeReOrderItem = new CartAddonTypeReOrderItem();
                // The type entry takes the cart addon's label as its old name with no new value,
                // whatever the cached type is called.
                cartAddonTypeReOrderItem.setName(new CartReOrderChangedItem(cartItemAddon.getLabel(), null));
                List<CartAddonSubTypesReOrderItem> cartAddonSubTypesReOrderItems = new ArrayList<>();
                for (ProductAddOnSubTypeCache productAddOnSubTypeCache : productAddOnTypeCache.getSubTypes()) {
                    // Only a SKU match adds a subtype; a type with no match is dropped.
                    if (productAddOnSubTypeCache.getSku().equals(cartItemAddon.getAddonSku())) {
                        CartAddonSubTypesReOrderItem changedItem = changeAddonSubTypeChanged(productAddOnSubTypeCache, cartItemAddon);
                        // Both SKU sides hold the same string, since this subtype was picked by an
                        // equal SKU.
                        changedItem.setSku(new CartReOrderChangedItem(productAddOnSubTypeCache.getSku(), productAddOnSubTypeCache.getSku()));
                        cartAddonSubTypesReOrderItems.add(changedItem);
                    }
                }
                cartAddonTypeReOrderItem.setSubtypes(cartAddonSubTypesReOrderItems);
                if (!cartAddonSubTypesReOrderItems.isEmpty()) {
                    cartAddonTypeReOrderItems.add(cartAddonTypeReOrderItem);
                }
            }
            cartAddonReOrderItem.setTypes(cartAddonTypeReOrderItems);
            if (!cartAddonTypeReOrderItems.isEmpty()) {
                addonReOrderItems.add(cartAddonReOrderItem);
            }
        }
        return addonReOrderItems;
    }

    /**
     * Builds one subtype entry from a matched cached subtype and the cart addon, storing name and
     * price as old cart value and new cached value.
     */
    private CartAddonSubTypesReOrderItem changeAddonSubTypeChanged(ProductAddOnSubTypeCache productAddOnSubTypeCache, CartItemAddon cartItemAddon){
        CartAddonSubTypesReOrderItem cartAddonSubTypesReOrderItem = new CartAddonSubTypesReOrderItem();
        String addOnName = productAddOnSubTypeCache.getName();
        String subTypeName = cartItemAddon.getSubTypeName();
        // A differing cached name is stored as the new value and an equal one leaves it null; a
        // name change alone does not touch the status.
        if(!addOnName.equals(subTypeName)){
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(subTypeName,addOnName);
            cartAddonSubTypesReOrderItem.setName(cartReOrderChangedItem);
        }else{
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(subTypeName,null);
            cartAddonSubTypesReOrderItem.setName(cartReOrderChangedItem);
        }

        // The raw cached amount is compared exactly, with no tax step, unlike the variant price.
        // Example: cart 4.5 against cache 5.0 records "4.5" to "5.0" and marks the item MODIFIED;
        // 4.5 against 4.5 still records both strings but keeps the status.
        double addOnTotal = productAddOnSubTypeCache.getPrice().getAmount();
        double subTypeTotal = cartItemAddon.getPrice();
        if(subTypeTotal != addOnTotal){
            CartPriceReOrderChangedItem cartReOrderChangedItem = new CartPriceReOrderChangedItem(String.valueOf(subTypeTotal),String.valueOf(addOnTotal));
            cartAddonSubTypesReOrderItem.setPrice(cartReOrderChangedItem);
            this.cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
        }else{
            CartPriceReOrderChangedItem cartReOrderChangedItem = new CartPriceReOrderChangedItem(String.valueOf(subTypeTotal),String.valueOf(addOnTotal));
            cartAddonSubTypesReOrderItem.setPrice(cartReOrderChangedItem);
        }

        return cartAddonSubTypesReOrderItem;
    }
}
