/*
 * Lists a product's variant types for the user to pick from, one row each with a name, a price and
 * a selected or unselected marker. The row price is the variant amount passed through CommonHelper
 * with the product's tax percentage and the business's tax-inclusive setting, then formatted with
 * currency. The marked row is the one whose SKU equals the value given at construction; the
 * adapter itself never changes that choice.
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
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CommonHelper;

import java.util.List;

public class VariantChoiceAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    List<ProductVariantTypeCache> variantTypes;
    /**
     * Compared with each variant's SKU, so it holds a SKU; null leaves every row unmarked.
     */
    String selectedVariantId;
    /**
     * Passed unchanged to CommonHelper for every row.
     */
    Double productTaxPercentage;

    public VariantChoiceAdapter(Context context, List<ProductVariantTypeCache> variantTypes, String selectedVariantId, Double productTaxPercentage) {
        this.ctx = context;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.variantTypes = variantTypes;
        this.selectedVariantId = selectedVariantId;
        this.productTaxPercentage = productTaxPercentage;
    }

    @Override
    public int getCount() {
        return variantTypes.size();
    }

    @Override
    public ProductVariantTypeCache getItem(int position) {
        return variantTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.add_2_cart_variant_dialog_item, parent, false);
        }


        ProductVariantTypeCache variantTypeCache = getItem(position);
        TextView variantTypeName = (TextView) view.findViewById(R.id.variantTypeName);
        TextView variantTypePrice = (TextView) view.findViewById(R.id.variantTypePrice);
        ImageView variantSelected = (ImageView) view.findViewById(R.id.variantSelected);
        ImageView variantUnselected = (ImageView) view.findViewById(R.id.variantUnselected);

        variantTypeName.setText(variantTypeCache.getName());
        // The computed double becomes text, is formatted as a price, and then gets the currency
        // added.
        String price = ContextHelper.formatPrice(String.valueOf(getTaxIncludedPrice(variantTypeCache)));
        variantTypePrice.setText(ContextHelper.formatPriceWithCurrency(ctx, price));

        // Both markers are set in each branch because a recycled row may still show the other
        // state. getSku must not return null here, since equals is called on it.
        if (variantTypeCache.getSku().equals(selectedVariantId)) {
            variantSelected.setVisibility(View.VISIBLE);
            variantUnselected.setVisibility(View.GONE);
        } else {
            variantSelected.setVisibility(View.GONE);
            variantUnselected.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * The tax-inclusive flag is read from the business settings on each call, that is, once per
     * bound row.
     */
    private double getTaxIncludedPrice(ProductVariantTypeCache variantTypeCache) {
        double price = variantTypeCache.getPrice().getAmount();
        boolean taxInclusive = BusinessHelper.isBusinessTaxInclusive(this.ctx);
        return CommonHelper.getTaxIncludedPrice(price, this.productTaxPercentage, taxInclusive);
    }
}
