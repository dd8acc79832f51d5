/*
 * Lists the sub-types of one add-on type in a dialog, each with its name, its price formatted with
 * the business currency, and a selected or unselected icon. The row whose SKU equals the SKU given
 * to the constructor is marked selected. Unlike AddOnChoiceAdapter, it shows every entry with no
 * validity check, and it uses the same row layout.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.util.ContextHelper;

import java.util.List;

public class AddOnSubTypeChoiceAdapter extends BaseAdapter {

    Context ctx;
    LayoutInflater lInflater;

    List<ProductAddOnSubTypeCache> addOnSubTypes;
    /**
     * May be null, in which case no row matches, since equals(null) is false, and every row shows
     * as unselected.
     */
    String selectedSubTypeSku;

    public AddOnSubTypeChoiceAdapter(Context context, List<ProductAddOnSubTypeCache> addOnSubTypes, String selectedSubTypeSku) {
        this.ctx = context;
        lInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addOnSubTypes = addOnSubTypes;
        this.selectedSubTypeSku = selectedSubTypeSku;
    }

    @Override
    public int getCount() {
        return addOnSubTypes.size();
    }

    @Override
    public ProductAddOnSubTypeCache getItem(int i) {
        return addOnSubTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            v = lInflater.inflate(R.layout.add_2_cart_addon_dialog_item, parent, false);
        }
        ProductAddOnSubTypeCache addOnSubType = getItem(i);

        String price;
        TextView addonTypeNameTxt = (TextView) v.findViewById(R.id.addonTypeName);
        TextView addonTypePriceTxt = (TextView) v.findViewById(R.id.addonTypePrice);
        ImageView addonSelectedIcn = (ImageView) v.findViewById(R.id.addonSelected);
        ImageView addonUnselectedIcn = (ImageView) v.findViewById(R.id.addonUnselected);

        addonTypeNameTxt.setText(addOnSubType.getName());

        // The amount passes through String.valueOf, then formatPrice, then formatPriceWithCurrency
        // with the context.
        price = String.valueOf(addOnSubType.getPrice().getAmount());
        String totalPriceStr = ContextHelper.formatPrice(price);
        addonTypePriceTxt.setText(ContextHelper.formatPriceWithCurrency(ctx, totalPriceStr));

        // The selected and unselected icons are both set in each branch, so a reused row never
        // keeps the previous row's state.
        if (addOnSubType.getSku().equals(selectedSubTypeSku)) {
            addonSelectedIcn.setVisibility(View.VISIBLE);
            addonUnselectedIcn.setVisibility(View.GONE);
        } else {
            addonSelectedIcn.setVisibility(View.GONE);
            addonUnselectedIcn.setVisibility(View.VISIBLE);
        }

        return v;
    }
}
