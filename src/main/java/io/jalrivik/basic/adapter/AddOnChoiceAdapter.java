/*
 * Lists a product's add-on types in a dialog, marking each row as selected or not and showing a
 * price for it. The caller passes a map from add-on type name to the SKU of the chosen sub-type.
 * For each row, getView looks up the type name in that map. On a hit it finds the matching
 * sub-type with getSelectedAddOnSubType and shows that price; otherwise it shows the first
 * sub-type's price. No rows appear until setProductCache supplies a cache that reports itself
 * valid. The selection map can be replaced through setSelectedAddOnSkus.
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
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.util.ContextHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddOnChoiceAdapter extends BaseAdapter {

    Context ctx;
    LayoutInflater lInflater;

    List<ProductAddOnTypeCache> addOnTypes;
    /**
     * Keys are add-on type names and values are the SKU of the sub-type chosen for that type; a
     * type absent from the map is drawn as unselected.
     */
    Map<String, String> selectedAddOnSkus;
    private ProductAddOnCache productCache;

    public AddOnChoiceAdapter(Context context, List<ProductAddOnTypeCache> addOnTypes, Map<String, String> selectedAddOnSkus) {
        this.ctx = context;
        lInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addOnTypes = addOnTypes;
        this.selectedAddOnSkus = selectedAddOnSkus;
    }

    @Override
    public int getCount() {
        // Returns 0 until a valid cache is set, even when addOnTypes holds entries; for example,
        // three types with no cache give an empty list.
        if (productCache != null && productCache.isValid()) {
            return addOnTypes.size();
        } else {
            return 0;
        }
    }

    @Override
    public ProductAddOnTypeCache getItem(int i) {
        return addOnTypes.get(i);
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
        ProductAddOnTypeCache addOnType = getItem(i);

        String currency_symbol = ContextHelper.getBusinessCurrencySymbol(ctx);

        ProductDetailActivity ctx = (ProductDetailActivity) this.ctx;
        String totalPriceStr = "0.00";
        String price;
        TextView addonTypeNameTxt = (TextView) v.findViewById(R.id.addonTypeName);
        TextView addonTypePriceTxt = (TextView) v.findViewById(R.id.addonTypePrice);
        ImageView addonSelectedIcn = (ImageView) v.findViewById(R.id.addonSelected);
        ImageView addonUnselectedIcn = (ImageView) v.findViewById(R.id.addonUnselected);

        // The lookup uses the type's display name, so the map must be keyed with exactly the
        // strings getName returns.
        String selectedAddOnSubTypeSku = selectedAddOnSkus.get(addOnType.getName());

        addonTypeNameTxt.setText(addOnType.getName());
        if (selectedAddOnSubTypeSku != null) {
            // get selected add on sub type
            ProductAddOnSubTypeCache addOnSubType = getSelectedAddOnSubType(addOnType.getSubTypes(), selectedAddOnSubTypeSku);

            addonSelectedIcn.setVisibility(View.VISIBLE);
            addonUnselectedIcn.setVisibility(View.GONE);
            price = String.valueOf(addOnSubType.getPrice().getAmount());
            totalPriceStr = ContextHelper.formatPrice(price);

            addonTypePriceTxt.setText(ContextHelper.formatPriceWithCurrency(this.ctx, totalPriceStr));

        } else {
            addonSelectedIcn.setVisibility(View.GONE);
            addonUnselectedIcn.setVisibility(View.VISIBLE);

            // Unselected rows show the price of the first sub-type, so every type shown here needs
            // at least one sub-type.
            price = String.valueOf(addOnType.getSubTypes().get(0).getPrice().getAmount());
            totalPriceStr = ContextHelper.formatPrice(price);

            addonTypePriceTxt.setText(ContextHelper.formatPriceWithCurrency(this.ctx, totalPriceStr));
        }

        return v;
    }

    /**
     * Does a linear scan comparing each sub-type's SKU with equals and returns the first match in
     * list order, or null when none matches. The parameter addOnTypes shadows the field of the
     * same name, and the loop uses the parameter.
     */
    public ProductAddOnSubTypeCache getSelectedAddOnSubType(List<ProductAddOnSubTypeCache> addOnTypes, String addOnTypeSku) {
        Iterator<ProductAddOnSubTypeCache> iterator = addOnTypes.iterator();
        while (iterator.hasNext()) {
            ProductAddOnSubTypeCache typeCache = iterator.next();
            if (typeCache.getSku().equals(addOnTypeSku)) {
                return typeCache;
            }
        }
        return null;
    }

    public Map<String, String> getSelectedAddOnSkus() {
        return selectedAddOnSkus;
    }

    public void setSelectedAddOnSkus(Map<String, String> selectedAddOnSkus) {
        this.selectedAddOnSkus = selectedAddOnSkus;
    }

    public void setProductCache(ProductAddOnCache cache) {
        this.productCache = cache;
    }
}
