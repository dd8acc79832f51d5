/*
 * Builds one row per product add-on group for the add-to-cart screen, summing up what the user has
 * already picked. getView reads the current picks from the hosting ProductDetailActivity's cart
 * item add-ons and keeps those whose label equals the group name. A group with more than one type
 * gets a change button, the summed price of its picks and a comma-joined list of their names. A
 * group with one type gets a check mark and the price of that type's first sub-type. Rows appear
 * only after setProduct supplies a valid product, and the context must be a ProductDetailActivity
 * because getView casts it.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;

import java.util.ArrayList;
import java.util.List;

public class AddOnListAdpter extends BaseAdapter {

    private ProductCache product;
    Context ctx;
    LayoutInflater lInflater;

    List<ProductAddOnCache> addOnList;

    public AddOnListAdpter(Context context, List<ProductAddOnCache> products) {
        this.ctx = context;
        lInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addOnList = products;
    }

    public void setProduct(ProductCache product) {
        this.product = product;
    }

    @Override
    public int getCount() {
        // A null or invalid product yields an empty list whatever the size of addOnList.
        if(product == null || !product.isValid()){
            return 0;
        }
        return addOnList.size();
    }

    @Override
    public ProductAddOnCache getItem(int i) {
        return addOnList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            v = lInflater.inflate(R.layout.add_2_cart_addon_select, parent, false);
        }

        ProductDetailActivity ctx = (ProductDetailActivity) this.ctx;
        Resources res = v.getResources();
        ProductAddOnCache addOnType = getItem(i);
        // Filled by the loop below with the cart add-ons of this group; foundSelectedAddOn records
        // whether there was at least one.
        List<CartItemAddon> selectedAddOnList = new ArrayList<>();
        boolean foundSelectedAddOn = false;
        double totalAddonAmount = 0;

        TextView addonTitleTxt = (TextView) v.findViewById(R.id.add2CartAddOnTitle);
        TextView singleAddonSelectedName = (TextView) v.findViewById(R.id.add2CartCurrentAddOnName);
        TextView singleAddonSelectedPrice = (TextView) v.findViewById(R.id.add2CartCurrentAddOnPrice);
        LinearLayout changeAddonBtn = (LinearLayout) v.findViewById(R.id.add2CartChangeAddOnBtn);
        LinearLayout singleAddOnChecks = (LinearLayout) v.findViewById(R.id.add2CartSingleAddOnChecks);

        // The title is the resource format string with the group name substituted into it.
        addonTitleTxt.setText(String.format(res.getString(R.string.product_screen_add2cart_type_choose_prefix), addOnType.getName()));

        String groupName = "";
        String groupAmountStr = "0.00";
        // set drop down text for selected addOn
        for (CartItemAddon cartItemAddon : ctx.getCartItemAddons()) {
            // filter same add on group
            if (cartItemAddon.getLabel().equals(addOnType.getName())) {
                selectedAddOnList.add(cartItemAddon); // add to selected list
                foundSelectedAddOn = true; // mark existence of product addon
            }
        }

        // More than one type selects the multi-choice layout; exactly one type selects the
        // check-box layout in the else branch.
        if (addOnType.getTypes().size() > 1) {
            changeAddonBtn.setVisibility(View.VISIBLE);
            singleAddOnChecks.setVisibility(View.GONE);

            for (CartItemAddon cartItemAddon : selectedAddOnList) {
                // Sums the picked prices; for example, 1.5 and 2.0 give 3.5, which goes through
                // formatPrice and then formatPriceWithCurrency and is shown after "+ ".
                totalAddonAmount = totalAddonAmount + cartItemAddon.getPrice();
                // Each pick appends " name (subtype),", so two picks give " A (s1), B (s2)," and
                // the trailing comma is cut below.
                groupName += String.format(" %s (%s),", cartItemAddon.getName(), cartItemAddon.getSubTypeName());
            }

            String price = String.valueOf(totalAddonAmount);
            String totalAmountStr = ContextHelper.formatPrice(price);
            singleAddonSelectedPrice.setText("+ " + ContextHelper.formatPriceWithCurrency(this.ctx, totalAmountStr));

            // A single pick whose sub-type name equals this literal shows only its own name, with
            // no label prefix and no bracketed sub-type.
            if (selectedAddOnList.size() == 1 && selectedAddOnList.get(0).getSubTypeName().equals("[x1]")) {
                groupName = selectedAddOnList.get(0).getName();
                singleAddonSelectedName.setText(groupName);
            } else {
                // remove extra ,
                groupName = groupName.substring(0, groupName.length() - 1);
                // Shows the group label, then " -", then the joined list, for example "Sauce - A
                // (s1), B (s2)".
                singleAddonSelectedName.setText(selectedAddOnList.get(0).getLabel() + " -" + groupName);
            }
        } else {
            // set addOn price drop down for single add on type add on
            ImageView singleAddonChecked = (ImageView) v.findViewById(R.id.add2CartSingleAddonChecked);

            // The price shown is the amount of the first sub-type of the group's only type,
            // formatted and then wrapped with the currency.
            String price = String.valueOf(addOnType.getTypes().get(0).getSubTypes().get(0).getPrice().getAmount());
            groupAmountStr = ContextHelper.formatPrice(price);
            groupName = ContextHelper.formatPriceWithCurrency(this.ctx, groupAmountStr);

            singleAddonSelectedName.setText(String.format(res.getString(R.string.product_screen_add2cart_addon_single_price), groupName));
            // Starts with a zero added price; the check state below then sets the final text.
            singleAddonSelectedPrice.setText("+ " + ContextHelper.formatPriceWithCurrency(this.ctx, "0.00"));

            changeAddonBtn.setVisibility(View.GONE);
            singleAddOnChecks.setVisibility(View.VISIBLE);

            ImageView singleAddonUnchecked = (ImageView) v.findViewById(R.id.add2CartSingleAddonUnchecked);

            price = String.valueOf(addOnType.getTypes().get(0).getSubTypes().get(0).getPrice().getAmount());
            groupAmountStr = ContextHelper.formatPrice(price);
            groupName = ContextHelper.formatPriceWithCurrency(this.ctx, groupAmountStr);
            singleAddonSelectedName.setText(String.format(res.getString(R.string.product_screen_add2cart_addon_single_price), groupName));

            // A checked single group shows its price as the added amount, and an unchecked one
            // shows zero.
            if (foundSelectedAddOn) {
                singleAddonChecked.setVisibility(View.VISIBLE);
                singleAddonUnchecked.setVisibility(View.GONE);
                singleAddonSelectedPrice.setText("+ " + groupName);
            } else {
                singleAddonChecked.setVisibility(View.GONE);
                singleAddonUnchecked.setVisibility(View.VISIBLE);
                singleAddonSelectedPrice.setText("+ " + ContextHelper.formatPriceWithCurrency(this.ctx, "0.00"));
            }
        }

        return v;
    }

}
