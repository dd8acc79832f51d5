/*
 * Shows, in a RecyclerView, the cart items of a reorder whose status or price changed, each with
 * an HTML message, and lets the user remove an item from the cart. setCartReOrderItems must be
 * called before the list is laid out, because getItemCount reads it. setRootView and setAdapter
 * must be called before any removal, because removeItem uses both. Binding asks getCartMessage for
 * a row's text and hides rows that get none. Tapping the remove icon opens a confirmation dialog.
 * Confirming drops the item from this list, removes it from the stored cart through CartHelper,
 * redraws the cart view and refreshes the cart list adapter.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.cart.CartReOrderHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonSubTypesReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonTypeReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartPriceReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;

import java.util.ArrayList;
import java.util.List;

public class CartReOrderItemAdapter extends RecyclerView.Adapter<CartReOrderItemAdapter.CartReOrderItemHolder> {

    /**
     * Looks up the row's image, its two toggle icons and its message view once per inflated row,
     * so binding only sets their content.
     */
    public class CartReOrderItemHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder swaps the visibility of selectToRemoveItem and selectedItem on click,
         * so they act as one two-state toggle.
         */
        ImageView productImage,selectedItem,selectToRemoveItem;
        TextView message;

        public CartReOrderItemHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.cartReorderImage);
            selectedItem = (ImageView) view.findViewById(R.id.selectedItem);
            selectToRemoveItem = (ImageView) view.findViewById(R.id.selectToRemoveItem);
            message = (TextView) view.findViewById(R.id.cartChangedMessage);
        }
    }

    /**
     * Stored as given, so the dialog's remove button changes this same list object in place.
     */
    private List<CartReOrderItem> cartReOrderItems;
    private Context ctx;
    /**
     * Passed to CartHelper.renderCartView after a confirmed removal, and stays null until
     * setRootView is called.
     */
    private View rootView;
    /**
     * The main cart list adapter, which is told to redraw after an item leaves the stored cart.
     */
    private CartListAdapter adapter;

    public CartReOrderItemAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setCartReOrderItems(List<CartReOrderItem> cartReOrderItems) {
        this.cartReOrderItems = cartReOrderItems;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }


    public void setAdapter(CartListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public CartReOrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With a null parent, the row root's layout_* attributes are not applied against the
        // RecyclerView.
        View view = inflater.inflate(R.layout.cart_reorder_item, null);
        return new CartReOrderItemAdapter.CartReOrderItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final CartReOrderItemHolder holder, final int position) {
        // Indexes the current list, which shrinks after a confirmed removal; notifyDataSetChanged
        // then rebinds so positions stay in range.
        final CartReOrderItem cartReOrderItem = cartReOrderItems.get(position);
        String image = cartReOrderItem.getImage();

        // A null or empty URL skips loading, and a recycled ImageView then keeps whatever image it
        // showed before.
        if (image != null && !image.equals("")) {
            ImageLoadHelper.loadImage(image, holder.productImage);
        }

        String cartMessage = getCartMessage(cartReOrderItem);

        // This only opens the confirmation dialog; the item leaves the cart when the dialog's
        // remove button is pressed, not on this tap.
        holder.selectToRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.selectToRemoveItem.setVisibility(View.GONE);
                holder.selectedItem.setVisibility(View.VISIBLE);
                removeSingleItemInCart(cartReOrderItem);
            }
        });

        // Flips the icons back only, with no dialog and no change to the list or the cart.
        holder.selectedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.selectToRemoveItem.setVisibility(View.VISIBLE);
                holder.selectedItem.setVisibility(View.GONE);
            }
        });

        // This compares references, not contents, so it relies on getCartMessage returning the
        // same empty literal when nothing changed. A row with no message is hidden, and a row
        // with a message is made visible again in case its holder was hidden before.
        if (cartMessage != "") {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.message.setText(Html.fromHtml(cartMessage));
        } else {
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it must already be set when the RecyclerView first asks for
        // a count.
        return cartReOrderItems.size();
    }

    /**
     * A REMOVED item yields the not-available text with its old name. Otherwise a variant price
     * yields an increase or decrease message. If the item has any add-ons, that message is
     * replaced by the whole-line comparison from basicPriceChangeMessage. When no case applies,
     * the initial "" literal is returned unchanged, which the reference check in onBindViewHolder
     * depends on.
     */
    private String getCartMessage(CartReOrderItem cartItem) {
        String cartMessage = "";
        String productName = cartItem.getName().getOld();

        // Comparing enum names gives the same result as comparing the constants.
        if (cartItem.getStatus().name().equals(CartReOrderStatus.REMOVED.name())) {
            cartMessage = String.format(ctx.getString(R.string.card_re_order_product_not_available), productName);
        } else {
            // Assumes getVariants() and getTypes() are non-null for every item that is not
            // REMOVED.
            if (cartItem.getVariants().getTypes().getPrice() != null) {
                cartMessage = handleProductVariantPrice(cartItem, cartMessage, productName);
            }

            // Assignment, not concatenation, so for items with add-ons the variant message above
            // is discarded.
            if (cartItem.getAddons() != null && cartItem.getAddons().size() > 0) {
                cartMessage = basicPriceChangeMessage(cartItem);
            }
        }
        return cartMessage;
    }

    /**
     * Walks add-ons, then types, then subtypes, and appends one line per subtype whose price
     * changed via checkPriceChange. Types with no subtypes add nothing.
     */
    private String handleProductAddonPrice(List<CartAddonReOrderItem> addons, String cartMessage, String productName) {
        for (CartAddonReOrderItem addon : addons) {
            for (CartAddonTypeReOrderItem type : addon.getTypes()) {
                if (type.getSubtypes().size() > 0) {
                    for (CartAddonSubTypesReOrderItem subtype : type.getSubtypes()) {
                        CartPriceReOrderChangedItem price = subtype.getPrice();
                        cartMessage = checkPriceChange(productName, subtype.getName().getOld(), price, cartMessage);
                    }
                }
            }
        }
        return cartMessage;
    }

    /**
     * Compares the whole line: old total is stored quantity times unit price, new total comes from
     * CartReOrderHelper. For example, quantity 2 at 4.5 gives 9.0; against a new 10.0 that gives
     * the increased message. Equal totals give "".
     */
    private String basicPriceChangeMessage(CartReOrderItem cartItem) {
        String cartMessage = "";
        CartItem item = CartReOrderHelper.getCartItem(cartItem, ctx);
        double oldPrice = item.getQuantity() * CartReOrderHelper.getItemUnitPrice(item);
        double newPrice = CartReOrderHelper.getNewFullPrice(cartItem);

        // String.valueOf of a double gives text such as "9.0", which formatPrice then shapes for
        // display.
        String oldPriceStr = String.valueOf(oldPrice);
        String newPriceStr = String.valueOf(newPrice);

        String formattedOldPrice = ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(oldPriceStr));
        String formattedNewPrice = ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(newPriceStr));


        if (oldPrice > newPrice) {
            cartMessage = String.format(ctx.getString(R.string.card_re_order_product_price_decreased), cartItem.getName().getOld(), formattedOldPrice, formattedNewPrice);
        } else if (oldPrice < newPrice) {
            cartMessage = String.format(ctx.getString(R.string.card_re_order_product_price_increased), cartItem.getName().getOld(), formattedOldPrice, formattedNewPrice);
        }

        return cartMessage;
    }

    /**
     * Parses both price strings and appends one line ending in "\n" when they differ, leaving the
     * message unchanged when equal. A missing new price counts as 0, so any positive old price
     * reads as a decrease. A non-numeric old price throws NumberFormatException.
     */
    private String checkPriceChange(String productName, String typeName, CartPriceReOrderChangedItem price, String cartMessage) {
        double oldVal = Double.valueOf(price.getOldPrice());
        double newVal = Double.valueOf(price.getNewPrice() != null ? price.getNewPrice() : "0");

        String oldFormattedVal = ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(price.getOldPrice()));
        String newFormattedVal = ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(price.getNewPrice()));


        if (oldVal > newVal) {
            cartMessage += String.format(ctx.getString(R.string.card_re_order_product_addon_price_decreased), productName, typeName, oldFormattedVal, newFormattedVal) + "\n";
        } else if (oldVal < newVal) {
            cartMessage += String.format(ctx.getString(R.string.card_re_order_product_addon_price_increased), productName, typeName, oldFormattedVal, newFormattedVal) + "\n";
        }
        return cartMessage;
    }

    /**
     * Replaces rather than appends to the message. Both old and new prices must be numeric strings
     * for Double.valueOf; if they are equal, the incoming message is returned.
     */
    private String handleProductVariantPrice(CartReOrderItem cartItem, String cartMessage, String productName) {
        double oldPrice = Double.valueOf(cartItem.getVariants().getTypes().getPrice().getOldPrice());
        double newPrice = Double.valueOf(cartItem.getVariants().getTypes().getPrice().getNewPrice());

        // Round-trips through double so formatPrice always gets canonical text; for example, "12"
        // becomes "12.0".
        String oldPriceStr = String.valueOf(oldPrice);
        String newPriceStr = String.valueOf(newPrice);

        String formattedOldPrice = ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(oldPriceStr));
        String formattedNewPrice = ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(newPriceStr));


        if (oldPrice > newPrice) {
            cartMessage = String.format(ctx.getString(R.string.card_re_order_product_price_decreased), productName, formattedOldPrice, formattedNewPrice);
        } else if (newPrice > oldPrice) {
            cartMessage = String.format(ctx.getString(R.string.card_re_order_product_price_increased), productName, formattedOldPrice, formattedNewPrice);
        }
        return cartMessage;
    }

    /**
     * Builds a custom dialog from its own layout. The dialog is created once per tap and is only
     * dismissed by its close icon or its remove button.
     */
    private void removeSingleItemInCart(final CartReOrderItem cartReOrderItem) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.remove_from_cart_dialog_box, null);

        dialogBuilder.setView(dialogView);
        final AlertDialog removeItemDialogBox = dialogBuilder.create();

        ImageView removeItemDialogClose = (ImageView) dialogView.findViewById(R.id.removeItemDialogClose);
        TextView removeItemTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
        TextView removeItemMessage = (TextView) dialogView.findViewById(R.id.removeItemMessage);
        Button removeItemButton = (Button) dialogView.findViewById(R.id.removeItemButton);

        removeItemTitle.setText(cartReOrderItem.getName().getOld());
        // The message view's layout text is used as the format pattern, with the product's old
        // name filled in.
        removeItemMessage.setText(String.format(removeItemMessage.getText().toString(),
                cartReOrderItem.getName().getOld()));

        removeItemDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItemDialogBox.dismiss();
            }
        });

        removeItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes by object equality and notifies before touching the stored cart, so the
                // row disappears from this list first.
                cartReOrderItems.remove(cartReOrderItem);
                notifyDataSetChanged();

                // The stored cart entry is found by product ID plus the variant's old SKU, so the
                // SKU must be present for every item reachable here.
                removeItem(cartReOrderItem.getProductId(),
                        cartReOrderItem.getVariants().getTypes().getSku().getOld());
                removeItemDialogBox.dismiss();
            }
        });

        removeItemDialogBox.show();

    }

    private void removeItem(String productID, String sku) {
        // CartHelper.removeItem returns the updated cart list, which is rendered into rootView
        // before the cart list adapter redraws.
        ArrayList<CartItem> cartItems = CartHelper.removeItem(ctx, productID, sku, null);
        CartHelper.renderCartView(ctx, rootView, cartItems);
        adapter.notifyDataSetChanged();
    }
}
