/*
 * Stores the shopping cart in the app's private SharedPreferences file as a Gson-serialised JSON
 * array, with a separate object for extra cart info under a second key. Every mutating method
 * reads the whole list through getItems, changes it in memory and writes it all back with a
 * synchronous commit, so the last writer's list is what remains. Stored lines are matched in two
 * ways: addItem compares a sorted key of product, variant sku and add-on skus, while removeItem
 * and updateItem compare ids and skip redeemed lines. Totals and counts come from variant price
 * plus add-on prices times quantity, and the view methods switch between the empty, content and
 * fetching layouts. Reward items are loaded asynchronously and merged into the list by reservation
 * id before the listener receives it.
 */
package io.jalrivik.basic.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.CheckoutProduct;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.rewards.RewardsAsyncTask;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.response.ProductDetailResponse;
import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.listener.CartFragmentListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartHelper {
    /**
     * Key of the cart array; resetCart writes "[]" here and getItems uses "[]" when the key is
     * missing, so an untouched cart reads as an empty list.
     */
    private static String CART_ITEMS_PREF = "CART_ITEMS_PREF_1.0";
    /**
     * Key of the extra cart info object; only setCartAdditionalInfo writes it, and resetCart
     * leaves it in place.
     */
    private static String CART_ITEMS_ADDITIONAL_INFO_PREF = "CART_ITEMS_ADDITIONAL_INFO_PREF_1.0";

    /**
     * Empties only the item list. commit() writes synchronously, so a getItems call right after
     * already returns an empty list.
     */
    public static void resetCart(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        preferenceEditor.putString(CART_ITEMS_PREF, "[]");
        preferenceEditor.commit();
    }

    /**
     * Replaces the stored list wholesale with the given one; nothing is merged, so lines missing
     * from the argument are dropped from storage.
     */
    public static void updateListOfCartItems(Context context, ArrayList<CartItem> updatedCartItems) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        Gson gson = new Gson();
        String cartItemsJson = gson.toJson(updatedCartItems);
        preferenceEditor.putString(CART_ITEMS_PREF, cartItemsJson);
        preferenceEditor.commit();
    }

    /**
     * Adds one line or folds it into an existing one, then persists the full list. Example: a
     * stored line with quantity 2 and an incoming matching item with quantity 3 leave one line,
     * the incoming item, with quantity 5.
     */
    public static void addItem(Context context, CartItem cartItem) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        ArrayList<CartItem> cartItems = getItems(context);
        // Redeemed items are always appended as their own line, so two identical rewards stay
        // separate.
        if (cartItem.isRedeemedItem()) {
            cartItems.add(cartItem);
        } else {
            // This finder compares the sorted product, variant and add-on key, returns the first
            // match and does not skip redeemed lines.
            int index = getEqualProductIndex(context, cartItem, cartItems);
            if (index >= 0) {
                cartItem.setQuantity(cartItems.get(index).getQuantity() + cartItem.getQuantity());
                // The incoming item replaces the stored one, so its other fields win over the
                // stored line's; a group order line keeps the members of both.
                List<String> members = cartItems.get(index).getGroupOrderMembers();
                // Example: stored members [A, B] and incoming [B, C] give [A, B, C], added in
                // place to the stored list. If either list is null the incoming item's list,
                // possibly null, is kept.
                if (members != null && cartItem.getGroupOrderMembers() != null) {
                    for (String member : cartItem.getGroupOrderMembers()) {
                        if (!members.contains(member)) members.add(member);
                    }
                    cartItem.setGroupOrderMembers(members);
                }
                cartItems.set(index, cartItem);
            } else {
                cartItems.add(cartItem);
            }
        }

        Gson gson = new Gson();
        String cartItemsJson = gson.toJson(cartItems);
        preferenceEditor.putString(CART_ITEMS_PREF, cartItemsJson);
        preferenceEditor.commit();
    }


    public static void setCartAdditionalInfo(Context context, CartAdditionalInfo cartAdditionalInfo) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        Gson gson = new Gson();
        String infoJson = gson.toJson(cartAdditionalInfo);
        preferenceEditor.putString(CART_ITEMS_ADDITIONAL_INFO_PREF, infoJson);
        preferenceEditor.commit();
    }

    /**
     * Returns null when nothing was ever stored, because the default read for a missing key is
     * empty.
     */
    public static CartAdditionalInfo getCartAdditionalInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(CART_ITEMS_ADDITIONAL_INFO_PREF, "");
        if (!json.isEmpty()) {
            CartAdditionalInfo cartAdditionalInfo = gson.fromJson(json, new TypeToken<CartAdditionalInfo>() {
            }.getType());
            return cartAdditionalInfo;
        } else {
            return null;
        }
    }

    /**
     * Each call parses a fresh list from the stored JSON, so callers can change it freely; storage
     * only changes when a list is written back.
     */
    public static ArrayList<CartItem> getItems(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(CART_ITEMS_PREF, "[]");
        ArrayList<CartItem> cartItems = gson.fromJson(json, new TypeToken<ArrayList<CartItem>>() {
        }.getType());
        return cartItems;
    }

    /**
     * Removes at most one line: the last non-redeemed line matching the ids and add-ons. With no
     * match the list is unchanged but still rewritten, and the persisted list is returned either
     * way.
     */
    public static ArrayList<CartItem> removeItem(Context context, String productId, String variantId,
                                                 List<CartItemAddon> addOnSubTypes) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        ArrayList<CartItem> cartItems = getItems(context);
        int index = getEqualProductIndex(productId, variantId, addOnSubTypes, cartItems);
        if (index != -1) cartItems.remove(index);
        Gson gson = new Gson();
        String cartItemsJson = gson.toJson(cartItems);
        preferenceEditor.putString(CART_ITEMS_PREF, cartItemsJson);
        preferenceEditor.commit();
        return cartItems;
    }

    /**
     * Sets the quantity outright rather than adding to it, and a quantity of 0 keeps the line. A
     * matching line must exist: with no match the index is -1 and cartItems.get throws
     * IndexOutOfBoundsException.
     */
    public static ArrayList<CartItem> updateItem(Context context, String productId, String variantId,
                                                 List<CartItemAddon> addOnSubTypes, int quantity) {
        SharedPreferences preferences = context.getSharedPreferences(ContextHelper.prefName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        ArrayList<CartItem> cartItems = getItems(context);
        int index = getEqualProductIndex(productId, variantId, addOnSubTypes, cartItems);
        CartItem updatedCartItem = cartItems.get(index);
        updatedCartItem.setQuantity(quantity);
        cartItems.set(index, updatedCartItem);
        Gson gson = new Gson();
        String cartItemsJson = gson.toJson(cartItems);
        preferenceEditor.putString(CART_ITEMS_PREF, cartItemsJson);
        preferenceEditor.commit();
        return cartItems;
    }

    /**
     * Example: a variant priced 4.50 with add-ons 1.00 and 0.50 at quantity 2 adds (4.50 + 1.50) ×
     * 2 = 12.00. Redeemed lines count like any other, and no tax or rounding is applied.
     */
    public static double getTotal(Context context) {
        ArrayList<CartItem> cartItems = getItems(context);
        double total = 0d;
        for (CartItem cartItem : cartItems) {
            double price = cartItem.getVariant().getPrice();
            for (CartItemAddon cartItemAddon : cartItem.getAddons()) {
                price += cartItemAddon.getPrice();
            }
            total += price * cartItem.getQuantity();
        }
        return total;
    }

    /**
     * Counts units, not lines: lines with quantities 2 and 3 give 5.
     */
    public static int getItemCount(Context context) {
        ArrayList<CartItem> cartItems = getItems(context);
        int total = 0;
        for (CartItem cartItem : cartItems) {
            total += cartItem.getQuantity();
        }
        return total;
    }

    /**
     * Computes count and total from the list passed in, not from storage, with the same price rule
     * as getTotal.
     */
    public static void setCartItemInfoView(Context context, View rootView,
                                           ArrayList<CartItem> cartItems) {
        TextView cartItemCountTextView = rootView.findViewById(R.id.cartItemCountText);
        TextView cartSubTotalTextView = rootView.findViewById(R.id.cartTotalText);
        double total = 0d;
        int count = 0;
        for (CartItem cartItem : cartItems) {
            count += cartItem.getQuantity();
            double price = cartItem.getVariant().getPrice();
            for (CartItemAddon cartItemAddon : cartItem.getAddons()) {
                price += cartItemAddon.getPrice();
            }
            total += price * cartItem.getQuantity();
        }
        // The singular text is used only for one line of quantity 1; one line of quantity 2, or
        // two lines of 1, get the plural format with the count.
        if (cartItems.size() == 1 && cartItems.get(0).getQuantity() == 1) {
            cartItemCountTextView.setText(rootView.getResources().getString(R.string.product_screen_item_in_cart_text));
        } else {
            cartItemCountTextView.setText(String.format(rootView.getResources().getString(R.string.product_screen_items_in_cart_text), count));
        }
        cartSubTotalTextView.setText(ContextHelper.formatPriceWithCurrency(
                context, ContextHelper.formatPrice(String.valueOf(total))));
    }

    public static void renderCartView(Context context, View rootView,
                                      ArrayList<CartItem> cartItems) {
        FrameLayout cartContent = rootView.findViewById(R.id.cartContent);
        LinearLayout emptyCart = rootView.findViewById(R.id.myCartEmpty);
        LinearLayout fetchingCartLayout = rootView.findViewById(R.id.fetchingCartLayout);
        // Both layouts are hidden first; each branch then shows exactly one of them and hides the
        // fetching layout, which ends the loading state set by updateCartViewWithRedeemableItem.
        emptyCart.setVisibility(View.GONE);
        cartContent.setVisibility(View.GONE);
        if (!cartItems.isEmpty()) {
            emptyCart.setVisibility(View.GONE);
            cartContent.setVisibility(View.VISIBLE);
            fetchingCartLayout.setVisibility(View.GONE);
            setCartItemInfoView(context, rootView, cartItems);
        } else {
            cartContent.setVisibility(View.GONE);
            emptyCart.setVisibility(View.VISIBLE);
            fetchingCartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redeemed items never match. With no variant id, only the product id is compared; with
     * add-ons, the cart item must hold the same set of add-on skus. An empty add-on list matches
     * only a line without add-ons, a null one any line. The last matching index wins.
     */
    private static int getEqualProductIndex(String productId, String variantId,
                                            List<CartItemAddon> addOnSubTypes,
                                            List<CartItem> cartItems) {
        int index = -1;
        for (int i = 0; i < cartItems.size(); i++) {
            CartItem cartItem = cartItems.get(i);
            if (cartItem.isRedeemedItem()) {
                continue;
            }
            if (variantId != null) {
                if (addOnSubTypes != null && addOnSubTypes.size() > 0) {
                    if (cartItem.getProductId().equals(productId)
                            && cartItem.getVariant().getTypeSku().equals(variantId)
                            && isAddAddonsInSelectedCartItem(cartItem.getAddons(), addOnSubTypes)) {
                        index = i;
                    }
                } else {
                    if (cartItem.getProductId().equals(productId)
                            && cartItem.getVariant().getTypeSku().equals(variantId)
                            && (addOnSubTypes == null || cartItem.getAddons().isEmpty())) {
                        index = i;
                    }
                }
            } else {
                if (cartItem.getProductId().equals(productId)) {
                    index = i;
                }
            }

        }
        return index;
    }

    /**
     * Both lists must hold the same add-on skus; their order doesn't matter.
     */
    public static boolean isAddAddonsInSelectedCartItem(List<CartItemAddon> cartItemAddons,
                                                        List<CartItemAddon> addonSubTypes) {
        List<String> cartItemSubTypeIds = new ArrayList<>();
        List<String> subTypes = new ArrayList<>();
        for (CartItemAddon cartItemAddOn : cartItemAddons) {
            cartItemSubTypeIds.add(cartItemAddOn.getAddonSku());
        }
        for (CartItemAddon addonSubType : addonSubTypes) {
            subTypes.add(addonSubType.getAddonSku());
        }
        // Two-way containsAll compares the skus as sets, so repeats count once: [a, a, b] matches
        // [a, b].
        return cartItemSubTypeIds.containsAll(subTypes) && subTypes.containsAll(cartItemSubTypeIds);
    }

    private static int getEqualProductIndex(Context context, CartItem cartItem,
                                            List<CartItem> cartItems) {
        // The first entry joins product id and variant sku, e.g. "p1-v2"; add-on skus follow it.
        List<String> tempCartItem = new ArrayList<>();
        tempCartItem.add(cartItem.getProductId() + "-" + cartItem.getVariant().getTypeSku());
        for (CartItemAddon addOn : cartItem.getAddons()) {
            tempCartItem.add(addOn.getAddonSku());
        }

        // Sorting only the sublist after index 0 keeps the product-variant entry first and makes
        // add-on order irrelevant; the sort writes through the view into the list. Example:
        // add-ons [b, a] give "[p1-v2, a, b]", equal to a stored line with [a, b]. Unlike
        // isAddAddonsInSelectedCartItem, repeats matter here: [a, a] does not match [a].
        Collections.sort(tempCartItem.subList(1, tempCartItem.size()));
        for (int j = 0; j < cartItems.size(); j++) {
            List<String> tempCart = new ArrayList<>();
            tempCart.add(cartItems.get(j).getProductId() + "-" + cartItems.get(j).getVariant().getTypeSku());
            for (CartItemAddon addOn : cartItems.get(j).getAddons()) {
                tempCart.add(addOn.getAddonSku());
            }
            Collections.sort(tempCart.subList(1, tempCart.size()));
            // Returns on the first equal key, whereas the id-based finder keeps the last match.
            if (tempCart.toString().equals(tempCartItem.toString())) return j;
        }

        return -1;
    }

    /**
     * Maps stored lines to checkout request items carrying only product id, quantity, variant sku
     * and add-on skus; redeemed lines are included. Add-ons named exactly "None" are left out of
     * the sku list.
     */
    public static List<CheckoutItem> getUpdatedCheckoutItems(Context context) {
        List<CheckoutItem> checkoutItemListUpdated = new ArrayList<>();
        List<CartItem> cartItems = CartHelper.getItems(context);
        for (CartItem item : cartItems) {
            CheckoutItem updatedItem = new CheckoutItem();
            updatedItem.setProductId(item.getProductId());
            updatedItem.setQuantity(item.getQuantity());
            updatedItem.setVariantId(item.getVariant().getTypeSku());
            List<String> updatedAddOnSubTypes = new ArrayList<>();
            List<CartItemAddon> addOnSubTypes = item.getAddons();
            for (CartItemAddon addOnSubType : addOnSubTypes) {
                if (!addOnSubType.getName().equals("None")) {
                    updatedAddOnSubTypes.add(addOnSubType.getAddonSku());
                }
            }
            updatedItem.setAddOnSubTypeIds(updatedAddOnSubTypes);
            checkoutItemListUpdated.add(updatedItem);
        }
        return checkoutItemListUpdated;
    }

    /**
     * Builds display rows from the given lines. The price is per unit: variant price plus every
     * add-on price, including add-ons named "None", not multiplied by quantity.
     */
    public List<CheckoutProduct> getProductsList(List<CartItem> cartItems) {
        List<CheckoutProduct> products = new ArrayList<>();
        for (CartItem item : cartItems) {
            CheckoutProduct product = new CheckoutProduct();
            // A variant labelled "[base]" shows the plain product name; any other gets " - " and
            // the variant type name appended.
            if (item.getVariant().getLabel().equals("[base]")) {
                product.setProductName(item.getProductName());
            } else {
                product.setProductName(item.getProductName() + " - " + item.getVariant().getTypeName());
            }
            product.setQuantity(item.getQuantity());
            product.setCurrency(item.getCurrency());
            double totalPrice = item.getVariant().getPrice();
            String addOns = "";
            for (CartItemAddon addOn : item.getAddons()) {
                totalPrice += addOn.getPrice();
                if (!addOn.getName().equals("None")) {
                    // Each non-"None" add-on adds one text line: "label - name" when the sub-type
                    // name is "[x1]", otherwise "label - name (sub-type)"; trim at the end removes
                    // the last newline.
                    if (addOn.getSubTypeName().equals("[x1]")) {
                        addOns += addOn.getLabel() + " - " + addOn.getName() + "\n";
                    } else {
                        addOns += String.format("%s - %s (%s)", addOn.getLabel(),
                                addOn.getName(), addOn.getSubTypeName()) + "\n";
                    }
                }
            }
            product.setAddOns(addOns.trim());
            product.setPrice(totalPrice);
            products.add(product);
        }
        return products;
    }

    /**
     * Starts a quantity-1 line with an empty add-on list and the first image if any. No variant is
     * set here, while the pricing, matching and checkout code all read getVariant().
     */
    public static CartItem convertProductDetailResponseToCartItem(ProductDetailResponse productDetailResponse, String currencySymbol) {
        CartItem cartItem = new CartItem();
        cartItem.setProductId(productDetailResponse.getProductId());
        cartItem.setAddons(new ArrayList<>());
        cartItem.setProductName(productDetailResponse.getName());
        cartItem.setCurrency(currencySymbol);
        if (productDetailResponse.getImages() != null && productDetailResponse.getImages().size() > 0) {
            cartItem.setImage(productDetailResponse.getImages().get(0));
        }
        cartItem.setQuantity(1);
        return cartItem;
    }

    /**
     * Shows the fetching layout, then loads reward items in the background. The context is cast to
     * Activity, so it must be one. On success the merged list, also persisted, goes to the
     * listener, which renders it; on any other result a toast appears and the original list is
     * rendered.
     */
    public static void updateCartViewWithRedeemableItem(Context context, View rootView,
                                                        ArrayList<CartItem> cartItems,
                                                        final CartFragmentListener.OnCartItemChangeListener onCartItemChangeListener) {
        FrameLayout cartContent = rootView.findViewById(R.id.cartContent);
        LinearLayout emptyCart = rootView.findViewById(R.id.myCartEmpty);
        LinearLayout fetchingCartLayout = rootView.findViewById(R.id.fetchingCartLayout);
        emptyCart.setVisibility(View.GONE);
        cartContent.setVisibility(View.GONE);
        fetchingCartLayout.setVisibility(View.VISIBLE);

        new RewardsAsyncTask((Activity) context,
                ContextHelper.getBusinessPreferredStore(context),
                ContextHelper.getUserToken(context),
                new AsyncTaskCallBack() {
                    @Override
                    public void onTaskCompleted(Object result) {
                        // Any result that is not a RewardsResponse, including null, is handled as
                        // a failure.
                        if (result instanceof RewardsResponse) {
                            RewardsResponse rewardsResponse = (RewardsResponse) result;
                            RewardsHelper rewardsHelper = new RewardsHelper((Activity) context);
                            ArrayList<CartItem> remoteCartItems = rewardsHelper.convertRewardResponseToCart(rewardsResponse);
                            ArrayList<CartItem> localCartItems = CartHelper.updateLocalCartIfRewardItemIsNotPresent(cartItems,
                                    remoteCartItems,
                                    context);
                            onCartItemChangeListener.onCartItemUpdated(localCartItems);
                        } else {
                            ContextHelper.displayToast("Oops! Error Occurred while getting your reward items," +
                                    " please try again", (Activity) context);
                            renderCartView(context, rootView, cartItems);
                        }
                    }
                }).execute("");

    }

    /**
     * Makes the server's rewards replace the local redeemed lines. Redeemed lines are first
     * removed in place from the passed list, then each remote item is appended unless a local line
     * already has its reservation id, compared ignoring case. Example: local [burger, reward R1]
     * with remote [R1, R2] gives [burger, R1, R2]. A second remote item with the same reservation
     * id as one just appended is skipped.
     */
    private static ArrayList<CartItem> updateLocalCartIfRewardItemIsNotPresent(ArrayList<CartItem> cartItems,
                                                                               ArrayList<CartItem> remoteCartItems,
                                                                               Context context) {
        // The return value is not needed: removeAll changes the passed list itself, and an empty
        // list is already empty.
        removeRedeemableCartItems(cartItems);
        if (remoteCartItems.size() == 0) {
            updateListOfCartItems(context, cartItems);
        } else {
            for (CartItem remoteCartItem : remoteCartItems) {
                boolean remoteCartItemIsInCart = false;
                for (CartItem localCartItem : cartItems) {
                    if (localCartItem.getReservationId() != null
                            && localCartItem.getReservationId().equalsIgnoreCase(remoteCartItem.getReservationId())) {
                        remoteCartItemIsInCart = true;
                    }

                }
                if (cartItems.size() == 0) {
                    cartItems.add(remoteCartItem);
                } else if (!remoteCartItemIsInCart) {
                    cartItems.add(remoteCartItem);
                }
                // Persists after every remote item; with no remote items the stripped list is
                // persisted once above.
                updateListOfCartItems(context, cartItems);
            }
        }
        return cartItems;
    }

    public static ArrayList<CartItem> removeNonRedeemableCartItems(ArrayList<CartItem> cartItemArrayList) {
        // Candidates are collected first and removed after the loop, because removing during the
        // for-each would throw ConcurrentModificationException. Only redeemed lines remain in the
        // returned list, which is the same list object.
        ArrayList<CartItem> removeableCartItems = new ArrayList<>();
        for (CartItem cartItem : cartItemArrayList) {
            if (!cartItem.isRedeemedItem()) {
                removeableCartItems.add(cartItem);
            }
        }
        cartItemArrayList.removeAll(removeableCartItems);
        return cartItemArrayList;
    }

    public static ArrayList<CartItem> removeRedeemableCartItems(ArrayList<CartItem> cartItemArrayList) {
        ArrayList<CartItem> removeableCartItems = new ArrayList<>();
        for (CartItem cartItem : cartItemArrayList) {
            if (cartItem.isRedeemedItem()) {
                removeableCartItems.add(cartItem);
            }
        }
        // An empty input yields a new empty list instead of the argument; otherwise the argument
        // itself, without its redeemed lines, is returned.
        if (cartItemArrayList.size() == 0) {
            cartItemArrayList = new ArrayList<>();
        } else {
            cartItemArrayList.removeAll(removeableCartItems);
        }
        return cartItemArrayList;
    }
}
