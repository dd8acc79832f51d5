/*
 * Displays the lines of a shopping cart in an Android list and lets the user change a line's
 * quantity or remove it through dialogs. getView fills each row with the name, an add-on summary,
 * the unit price with quantity, the subtotal, the image and any group-order members, and wires the
 * remove and edit handlers. Edits and removals go through CartHelper, which returns the stored
 * cart. The adapter then refills its cartItems list in place, redraws the cart screen held in
 * rootView and calls notifyDataSetChanged. Removing a redeemed reward line first cancels its stamp
 * reservation in an async task, and the stored cart changes only when that task does not return an
 * error.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.rewards.CancelReservedStampCardAsyncTask;
import io.jalrivik.basic.rest.request.CancelReserveStampRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartListAdapter extends BaseAdapter {
    public static final String TAG = "CategoryListAdapter";
    /**
     * Must be an Activity whenever a redeemed line can be removed, because the remove flow casts
     * it to Activity for the async task and the toast.
     */
    Context ctx;
    LayoutInflater lInflater;
    /**
     * The caller's own list, kept by reference; every change here clears and refills it rather
     * than replacing it, so the caller sees the same contents.
     */
    ArrayList<CartItem> cartItems;
    /**
     * The cart screen that CartHelper.renderCartView redraws after each change, so totals outside
     * this list stay in step with it.
     */
    View rootView;
    /**
     * Read once in the constructor, so a change to group ordering shows only in a new adapter.
     */
    BusinessInfo businessInfo;
    private Realm realm;
    private BusinessCacheHelper businessCacheHelper;

    public CartListAdapter(Context context, ArrayList<CartItem> cartItems, View view) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cartItems = cartItems;
        this.rootView = view;
        businessInfo = BusinessHelper.getBusinessInfo(ctx);
        realm = RealmDbConfiguration.getRealm(ctx);
        businessCacheHelper = new BusinessCacheHelper(realm);
    }


    // Removes entries matching the product when it is removed; otherwise the line with the same
    // variant and add-ons is taken out and the given item is re-added at the end.
    public void updateCart(CartItem item, CartReOrderStatus cartReOrderStatus) {
        // Matches are collected first and removed after the loop, because removing from cartItems
        // while its iterator runs would throw ConcurrentModificationException.
        Iterator<CartItem> cartItemIterator = cartItems.iterator();
        List<CartItem> itemToRemove = new ArrayList<>();
        List<CartItem> itemToRePosition = new ArrayList<>();
        while (cartItemIterator.hasNext()) {
            CartItem tempItem = cartItemIterator.next();
            if (item.getProductId().equals(tempItem.getProductId())) {
                // With REMOVED, every line of that product goes, whatever its variant or add-ons.
                if (cartReOrderStatus.name().equals(CartReOrderStatus.REMOVED.name())) {
                    itemToRemove.add(tempItem);
                } else if (tempItem.getVariant().getTypeSku().equals(item.getVariant().getTypeSku())
                        && CartHelper.isAddAddonsInSelectedCartItem(tempItem.getAddons(), item.getAddons())) {
                    // One copy of item is appended for each matching line. If no line matches,
                    // item is not added at all. Example: cart [A/s1, B, A/s2] updated with an A/s1
                    // item gives [B, A/s2, item].
                    itemToRemove.add(tempItem);
                    itemToRePosition.add(item);
                }
            }
        }
        cartItems.removeAll(itemToRemove);
        cartItems.addAll(itemToRePosition);
    }

    @Override
    public int getCount() {
        return cartItems.size();
    }

    @Override
    public CartItem getItem(int position) {
        return cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable once lines are removed or moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled; a new one is inflated with attachToRoot false so the parent's layout
        // params apply without attaching it twice.
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.cart_item_v2, parent, false);
        }

        CartItem cartItem = getItem(position);
        TextView cartProductNameView = (TextView) view.findViewById(R.id.cartProductName);
        TextView cartProductAddOnDetailsView = (TextView) view.findViewById(R.id.cartProductAddOnDetails);
        TextView cartProductSubTotalView = (TextView) view.findViewById(R.id.cartProductSubTotal);
        TextView cartItemUnitPriceView = (TextView) view.findViewById(R.id.cartItemUnitPrice);
        TextView redeemedLabelView = (TextView) view.findViewById(R.id.redeemedLabel);

        ImageView productImage = (ImageView) view.findViewById(R.id.cartProductImage);
        LinearLayout cartItemRemove = (LinearLayout) view.findViewById(R.id.cartItemRemove);
        LinearLayout cartItemEdit = (LinearLayout) view.findViewById(R.id.cartItemEdit);

        // This hides the group area or lists the line's members in it. That holds for recycled
        // rows because businessInfo is read once per adapter.
        handleGroupOrderMembers(view, cartItem);

        cartProductAddOnDetailsView.setText(addOnShortMessage(cartItem, view.getResources().getString(R.string.cart_screen_addon_details_text)));

        // The subtotal is quantity times a unit price that includes the add-ons. Example: variant
        // 4.50 with add-ons 0.50 and 1.00 at quantity 2 gives a unit price of 6.00 and a subtotal
        // of 12.00.
        String formattedText = ContextHelper.formatPrice(String.valueOf(cartItem.getQuantity() * getItemUnitPrice(cartItem)));
        cartProductSubTotalView.setText(ContextHelper.formatPriceWithCurrency(ctx, formattedText));

        String formattedUnitText = ContextHelper.formatPrice(String.valueOf(getItemUnitPrice(cartItem)));

        if (cartItem.getImage() != null && !cartItem.getImage().isEmpty()) {
            Log.d("CategoryList", "Loading Image for URL [" + cartItem.getImage() + "]");
            ImageLoadHelper.loadImage(cartItem.getImage(), productImage);
        } else {
            Log.d("CategoryList", "Invalid Image for [" + cartItem.getProductId() + "]");
        }

        // Both branches set every visibility and listener because the row may have been recycled
        // from the other kind of line. Redeemed lines show a label instead of a price and cannot
        // be edited.
        if(cartItem.isRedeemedItem()){
            cartItemUnitPriceView.setVisibility(View.GONE);
            cartProductAddOnDetailsView.setVisibility(View.GONE);
            cartProductNameView.setText(cartItem.getProductName());

            cartItemEdit.setVisibility(View.GONE);
            cartItemRemove.setOnClickListener(setRemoveItemDialogBox(view,cartItem));
            // Clears any edit listener left on a recycled row from an editable line, so tapping a
            // redeemed row does nothing.
            view.setOnClickListener(null);

            redeemedLabelView.setVisibility(View.VISIBLE);
        }else {
            cartItemUnitPriceView.setVisibility(View.VISIBLE);
            // Shows the unit price with currency, then " x " and the quantity, for example a 6.00
            // price at quantity 2.
            cartItemUnitPriceView.setText(ContextHelper.formatPriceWithCurrency(ctx, formattedUnitText) +
                    " x " + cartItem.getQuantity());

            cartProductAddOnDetailsView.setVisibility(View.VISIBLE);
            cartProductNameView.setText(cartItem.getProductName());

            cartItemEdit.setVisibility(View.VISIBLE);
            redeemedLabelView.setVisibility(View.GONE);
            cartItemRemove.setOnClickListener(setRemoveItemDialogBox(view, cartItem));
            cartItemEdit.setOnClickListener(setEditItemDialogBox(view, cartItem));
            // Tapping anywhere on the row opens the same edit dialog as the edit control.
            view.setOnClickListener(setEditItemDialogBox(view, cartItem));
        }

        return view;
    }

    private View.OnClickListener setEditItemDialogBox(final View view, final CartItem cartItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A fresh dialog is built on every click. The working quantity lives only in the
                // editCartQuantity text and is parsed back on each press, and the cart is
                // untouched until the confirm button.
                AlertDialog.Builder alB = new AlertDialog.Builder(ctx);
                View dialogView = lInflater.inflate(R.layout.edit_cart_item_dialog_box, null);
                alB.setView(dialogView);
                final AlertDialog editCartDialogBox = alB.create();

                final TextView editCartQuantity = (TextView) dialogView.findViewById(R.id.editCartQuantity);
                final TextView editCartSubTotal = (TextView) dialogView.findViewById(R.id.editCartSubTotal);
                final ImageView editCartDialogCloseButton = (ImageView) dialogView.findViewById(R.id.dialogClose);
                final ListView editCartAddOnList = (ListView) dialogView.findViewById(R.id.editCartAddOns);
                final TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
                final TextView editCartUnitPrice = (TextView) dialogView.findViewById(R.id.editCartUnitPrice);
                final LinearLayout editCartMinusQuantity = (LinearLayout) dialogView.findViewById(R.id.editCartMinusQuantity);
                final LinearLayout editCartPlusQuantity = (LinearLayout) dialogView.findViewById(R.id.editCartPlusQuantity);
                final Button editCartButton = (Button) dialogView.findViewById(R.id.editCartBtn);

                dialogTitle.setText(cartItem.getProductName());
                editCartQuantity.setText(String.valueOf(cartItem.getQuantity()));
                editCartUnitPrice.setText(cartItem.getCurrency() + ContextHelper.formatPrice(String.valueOf(getItemUnitPrice(cartItem))));
                editCartSubTotal.setText(cartItem.getCurrency() + ContextHelper.formatPrice(String.valueOf(getItemUnitPrice(cartItem) * cartItem.getQuantity())));

                editCartDialogCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editCartDialogBox.dismiss();
                    }
                });

                // The list shows the variant first, then each real add-on, as built by
                // getEditCartAddOnList.
                editCartAddOnList.setAdapter(new EditCartAddOnListAdpter(ctx, getEditCartAddOnList(cartItem)));

                editCartMinusQuantity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity = Integer.parseInt(editCartQuantity.getText().toString());
                        // The count stops at zero. Zero is allowed and means the line is removed
                        // when confirmed.
                        if (quantity > 0) {
                            quantity--;
                            editCartQuantity.setText(String.valueOf(quantity));
                            String formattedText = ContextHelper.formatPrice(String.valueOf(getItemUnitPrice(cartItem) * quantity));
                            editCartSubTotal.setText(ContextHelper.formatPriceWithCurrency(ctx, formattedText));
                        }
                    }
                });

                editCartPlusQuantity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity = Integer.parseInt(editCartQuantity.getText().toString());
                        // There is no upper limit on the quantity.
                        quantity++;
                        editCartQuantity.setText(String.valueOf(quantity));
                        String formattedText = ContextHelper.formatPrice(String.valueOf(getItemUnitPrice(cartItem) * quantity));
                        editCartSubTotal.setText(ContextHelper.formatPriceWithCurrency(ctx, formattedText));
                    }
                });

                editCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The line is found again by the original product id, variant SKU and
                        // add-ons; only its quantity changes.
                        int quantity = Integer.parseInt(editCartQuantity.getText().toString());

                        if (quantity == 0) {
                            removeItem(cartItem.getProductId(), cartItem.getVariant().getTypeSku(), cartItem.getAddons());
                        } else {
                            updateItem(cartItem.getProductId(), cartItem.getVariant().getTypeSku(), cartItem.getAddons(), quantity);
                        }
                        // The dialog closes after the cart and the list have been refreshed.
                        editCartDialogBox.dismiss();
                    }
                });

                editCartDialogBox.show();
            }
        };
    }

    private View.OnClickListener setRemoveItemDialogBox(final View view, final CartItem cartItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Like the edit dialog, this one is created fresh on each tap of the remove
                // control.
                AlertDialog.Builder alB = new AlertDialog.Builder(ctx);
                View dialogView = lInflater.inflate(R.layout.remove_from_cart_dialog_box, null);
                alB.setView(dialogView);
                final AlertDialog removeItemDialogBox = alB.create();

                final ImageView removeItemDialogCloseButton = (ImageView) dialogView.findViewById(R.id.removeItemDialogClose);
                final TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
                final TextView removeItemMessage = (TextView) dialogView.findViewById(R.id.removeItemMessage);
                final Button removeItemBtn = (Button) dialogView.findViewById(R.id.removeItemButton);
                final LinearLayout progressCircleArea = (LinearLayout) dialogView.findViewById(R.id.progressCircleArea);

                dialogTitle.setText(cartItem.getProductName());
                // The layout's message text is used as a format string; its %s placeholder
                // receives the product name.
                removeItemMessage.setText(String.format(removeItemMessage.getText().toString(), cartItem.getProductName()));

                removeItemDialogCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItemDialogBox.dismiss();
                    }
                });

                removeItemBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Redeemed lines hold a stamp reservation that must be cancelled on the
                        // server before the line leaves the cart.
                        if(cartItem.isRedeemedItem()){
                            CancelReserveStampRequest cancelReserveStampRequest = new CancelReserveStampRequest();
                            cancelReserveStampRequest.setReserveId(cartItem.getReservationId());

                            // The button is hidden while the request runs so it cannot be pressed
                            // twice. It is shown again on both outcomes.
                            removeItemBtn.setVisibility(View.GONE);
                            progressCircleArea.setVisibility(View.VISIBLE);
                            CancelReservedStampCardAsyncTask cancelReservedStampCardAsyncTask = new CancelReservedStampCardAsyncTask(ContextHelper.getUserToken(ctx), (Activity) ctx, cancelReserveStampRequest, new AsyncTaskCallBack() {

                                @Override
                                public void onTaskCompleted(Object object) {
                                    // On an error the stored cart is left unchanged and the dialog
                                    // stays open, so the user can retry.
                                    if (object instanceof ErrorResponse) {
                                        removeItemBtn.setVisibility(View.VISIBLE);
                                        progressCircleArea.setVisibility(View.GONE);
                                        ContextHelper.displayToast("Error Occurred while removing your product",(Activity) ctx);
                                    } else {

                                        // The stored cart is reloaded rather than using cartItems.
                                        // Every line whose reservation id matches, ignoring case,
                                        // is dropped; lines with no reservation id are kept.
                                        ArrayList<CartItem> fromCartItems = CartHelper.getItems(ctx);
                                        ArrayList<CartItem> cartItemToRemove = new ArrayList<>();
                                        for(CartItem rewardCartItem : fromCartItems){
                                            if (rewardCartItem.getReservationId() != null && rewardCartItem.getReservationId()
                                                    .equalsIgnoreCase(cartItem.getReservationId())) {
                                                cartItemToRemove.add(rewardCartItem);
                                            }
                                        }
                                        fromCartItems.removeAll(cartItemToRemove);
                                        // Saved first so the redraw and the adapter refresh below
                                        // show the stored state.
                                        CartHelper.updateListOfCartItems(ctx, fromCartItems);
                                        removeItemBtn.setVisibility(View.VISIBLE);
                                        progressCircleArea.setVisibility(View.GONE);
                                        CartHelper.renderCartView(ctx, rootView, fromCartItems);
                                        removeItemDialogBox.dismiss();

                                        // Refilled in place to keep the caller's list reference;
                                        // notifyDataSetChanged then redraws the rows.
                                        cartItems.clear();
                                        cartItems.addAll(fromCartItems);
                                        CartListAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            });
                            cancelReservedStampCardAsyncTask.execute("");

                        }else{
                            // Ordinary lines need no server call and are removed from the stored
                            // cart at once.
                            removeItem(cartItem.getProductId(), cartItem.getVariant().getTypeSku(), cartItem.getAddons());
                            removeItemDialogBox.dismiss();
                        }

                    }
                });
                removeItemDialogBox.show();
            }
        };
    }

    private void removeItem(String productId, String typeSku, List<CartItemAddon> addOns) {
        // CartHelper returns the whole stored cart after removal. The adapter copies it in and
        // then redraws both the cart screen and the list.
        ArrayList<CartItem> fromCartItems = CartHelper.removeItem(ctx, productId, typeSku, addOns);
        cartItems.clear();
        cartItems.addAll(fromCartItems);
        CartHelper.renderCartView(ctx, rootView, fromCartItems);
        CartListAdapter.this.notifyDataSetChanged();
    }

    private void updateItem(String productId, String typeSku, List<CartItemAddon> addOns, int quantity) {
        // Same flow as removeItem, with the line's quantity set to the given value.
        ArrayList<CartItem> fromCartItems = CartHelper.updateItem(ctx, productId, typeSku, addOns, quantity);
        cartItems.clear();
        cartItems.addAll(fromCartItems);
        CartHelper.renderCartView(ctx, rootView, fromCartItems);

        CartListAdapter.this.notifyDataSetChanged();
    }

    /**
     * The variant price plus every add-on's price, including add-ons named "None". Example: 3.00
     * plus add-ons 0.75 and 0.25 gives 4.00.
     */
    private double getItemUnitPrice(CartItem cartItem) {
        double cost = cartItem.getVariant().getPrice();
        for (CartItemAddon cartItemAddon : cartItem.getAddons()) {
            cost += cartItemAddon.getPrice();
        }
        return cost;
    }

    /**
     * Builds the short line under the product name: the variant type name unless the label is
     * "[base]", then the resource string formatted with the count of add-ons not named "None".
     */
    private String addOnShortMessage(CartItem cartItem, String message) {

        String addOnMessage = "";
        String varientTypeName = "";

        if (!cartItem.getVariant().getLabel().equals("[base]")) {
            varientTypeName = cartItem.getVariant().getTypeName() + " ";
        }

        int addOnCount = 0;
        // Add-ons named "None" are left out of the count. Example: a Large variant with two real
        // add-ons and one "None" passes 2 to the format string, after "Large ".
        for (CartItemAddon addon : cartItem.getAddons()) {
            if (!addon.getName().equals("None")) {
                addOnCount++;
            }
        }

        // With no real add-ons, only the variant name, or an empty string for a base variant, is
        // shown.
        if (addOnCount > 0) {
            addOnMessage = varientTypeName + String.format(message, addOnCount);
        } else {
            addOnMessage = varientTypeName;
        }

        return addOnMessage;
    }

    private List<EditCartAddOnItem> getEditCartAddOnList(CartItem cartItem) {

        List<EditCartAddOnItem> editCartAddOnList = new ArrayList<>();

        // The variant row is added only when the line has any add-ons at all, so a line without
        // add-ons yields an empty list.
        if (!cartItem.getAddons().isEmpty()) {
            EditCartAddOnItem editCartAddOnItem = new EditCartAddOnItem();

            if (cartItem.getVariant().getLabel().equals("[base]")) {
                editCartAddOnItem.setName(cartItem.getProductName());
            } else {
                // A non-base variant is shown as "label - typeName"; a base variant uses the
                // product name.
                editCartAddOnItem.setName(cartItem.getVariant().getLabel() + " - " + cartItem.getVariant().getTypeName());
            }

            editCartAddOnItem.setPrice(cartItem.getVariant().getPrice());
            editCartAddOnItem.setCurrency(cartItem.getCurrency());
            editCartAddOnList.add(editCartAddOnItem);
        }

        for (CartItemAddon addon : cartItem.getAddons()) {

            // Add-ons named "None" get no row, although their price still counts in
            // getItemUnitPrice.
            if (!addon.getName().equals("None")) {
                EditCartAddOnItem editCartAddOnItem = new EditCartAddOnItem();

                // The subtype is shown in brackets unless it is "[x1]". Example: label Milk, name
                // Oat, subtype "[x2]" gives "Milk - Oat ([x2])".
                if (addon.getSubTypeName().equals("[x1]")) {
                    editCartAddOnItem.setName(addon.getLabel() + " - " + addon.getName());
                } else {
                    editCartAddOnItem.setName(String.format("%s - %s (%s)", addon.getLabel(), addon.getName(), addon.getSubTypeName()));
                }

                editCartAddOnItem.setPrice(addon.getPrice());
                editCartAddOnItem.setCurrency(cartItem.getCurrency());
                editCartAddOnList.add(editCartAddOnItem);
            }
        }

        return editCartAddOnList;
    }

    private void handleGroupOrderMembers(View view, CartItem cartItem) {

        LinearLayout groupOrderArea = (LinearLayout) view.findViewById(R.id.groupOrderOwnerListArea);
        if (!businessInfo.isGroupOrderingEnabled()) {
            groupOrderArea.setVisibility(View.GONE);
        } else {
            // Old member names are cleared first, because a recycled row would otherwise keep
            // those of the earlier line. A null member list leaves the area empty.
            groupOrderArea.removeAllViews();
            if (cartItem.getGroupOrderMembers() != null) {
                for (String member : cartItem.getGroupOrderMembers()) {
                    TextView memberName = new TextView(ctx);
                    memberName.setText(member);
                    groupOrderArea.addView(memberName);
                }
            }
        }
    }

    /**
     * Only redraws the rows; the caller must already have changed the shared cartItems list.
     */
    public void updateCartItems() {
        notifyDataSetChanged();
    }

}
