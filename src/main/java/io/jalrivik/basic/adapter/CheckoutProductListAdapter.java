/*
 * BaseAdapter for the checkout summary, one row per purchase order item. A redeemable reward shows
 * only its name and a reward indicator. Other items show name, an optional variant line, quantity,
 * a currency-formatted price and a list of add-ons. Each branch resets the visibility of every
 * view it uses, since rows are recycled between both kinds.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.domain.PurchaseOrderItemAddon;
import io.jalrivik.basic.util.ContextHelper;

import java.util.List;

public class CheckoutProductListAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    List<PurchaseOrderItem> purchaseOrderItems;

    public CheckoutProductListAdapter(Context ctx, List<PurchaseOrderItem> purchaseOrderItems) {
        this.ctx = ctx;
        lInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.purchaseOrderItems = purchaseOrderItems;
    }

    @Override
    public int getCount() {
        return purchaseOrderItems.size();
    }

    @Override
    public PurchaseOrderItem getItem(int i) {
        return purchaseOrderItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = lInflater.inflate(R.layout.activity_checkout_item, viewGroup, false);
        }

        PurchaseOrderItem purchaseOrderItem = getItem(i);

        TextView checkoutProductName = (TextView) view.findViewById(R.id.checkoutProductName);
        TextView checkoutProductVariant = (TextView) view
                .findViewById(R.id.checkoutProductVariant);
        TextView checkoutProductQuantity = (TextView) view.findViewById(R.id.checkoutProductQuantity);
        TextView checkoutProductPrice = (TextView) view
                .findViewById(R.id.checkoutProductPrice);
        TextView checkoutProductAddons = (TextView) view
                .findViewById(R.id.checkoutProductAddons);
        TextView rewardIndicator = (TextView) view.findViewById(R.id.rewardIndicator);

        // The reward branch hides every detail view; the non-reward branch below turns them back
        // on.
        if (purchaseOrderItem.isRedeemable()) {
            checkoutProductName.setText(purchaseOrderItem.getProductName());
            checkoutProductVariant.setVisibility(View.GONE);
            checkoutProductQuantity.setVisibility(View.GONE);
            checkoutProductAddons.setVisibility(View.GONE);
            checkoutProductPrice.setVisibility(View.GONE);
            rewardIndicator.setVisibility(View.VISIBLE);
        } else {
            // The variant view is not shown here because its visibility depends on the mapping
            // below.
            checkoutProductQuantity.setVisibility(View.VISIBLE);
            checkoutProductAddons.setVisibility(View.VISIBLE);
            checkoutProductPrice.setVisibility(View.VISIBLE);
            rewardIndicator.setVisibility(View.GONE);

            String productVariant;
            // "[base]", or "[base] - [base]" in any case, gives no variant line. "[base-keep]"
            // becomes "<product> - Base"; for example, "Latte" gives "Latte - Base". Any other
            // name is shown as it is.
            if (purchaseOrderItem.getVariantName().equals("[base]") || purchaseOrderItem.getVariantName().equalsIgnoreCase("[base] - [base]")) {
                productVariant = null;
            } else if (purchaseOrderItem.getVariantName().equals("[base-keep]")) {
                productVariant = purchaseOrderItem.getProductName() + " - Base";
            } else {
                productVariant = purchaseOrderItem.getVariantName();
            }

            checkoutProductName.setText(purchaseOrderItem.getProductName());
            if( productVariant != null){
                checkoutProductVariant.setVisibility(View.VISIBLE);
                checkoutProductVariant.setText(productVariant);
            }else{
                checkoutProductVariant.setVisibility(View.GONE);
            }
            // The string resource is a format pattern; for example, a count of 3 fills it with
            // "3".
            checkoutProductQuantity.setText(String.format(view.getResources().getString(R.string.checkout_screen_item_quantity_text), String.valueOf(purchaseOrderItem.getCount())));
            checkoutProductPrice.setText(ContextHelper.formatPriceWithCurrency(ctx,
                    ContextHelper.formatPrice(String.valueOf(purchaseOrderItem.getItemPrice()))));

            //Loop through the addon and prepare them
            if (purchaseOrderItem.getAddOns().equals("")) {
                checkoutProductAddons.setVisibility(View.GONE);
            } else {
                checkoutProductAddons.setVisibility(View.VISIBLE);
                String addons = "";

                // Add-ons whose type is "None" are skipped. Subtype "[x1]" gives "Name - Type",
                // and any other subtype gives "Name - Type (Subtype)". Each line ends in a
                // newline.
                for (PurchaseOrderItemAddon addon : purchaseOrderItem.getAddOns()) {
                    if (!addon.getAddOnTypeName().equals("None")) {
                        if (addon.getAddOnSubTypeName().equals("[x1]")) {
                            addons += addon.getAddOnName() + " - " + addon.getAddOnTypeName() + "\n";
                        } else {
                            addons += String.format("%s - %s (%s)",
                                    addon.getAddOnName(), addon.getAddOnTypeName(), addon.getAddOnSubTypeName()) + "\n";
                        }
                    }
                }

                // Trimming drops the final newline, so the last add-on line leaves no blank line
                // under it.
                checkoutProductAddons.setText(addons.trim());
            }
        }

        return view;
    }
}
