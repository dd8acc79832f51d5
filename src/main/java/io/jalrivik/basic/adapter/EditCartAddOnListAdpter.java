/*
 * Lists the add-ons of a cart item inside an edit dialog, one row per EditCartAddOnItem. Each row
 * shows the add-on's name and its price with currency formatting.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ContextHelper;

import java.util.List;

public class EditCartAddOnListAdpter extends BaseAdapter{

    Context ctx;
    LayoutInflater lInflater;
    /**
     * Kept by reference, not copied. Each getCount and getView call reads its current contents.
     */
    List<EditCartAddOnItem> addOnList;

    public EditCartAddOnListAdpter(Context context, List<EditCartAddOnItem> addOnList){
        this.ctx = context;
        this.lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addOnList = addOnList;
    }

    @Override
    public int getCount() {
        return addOnList.size();
    }

    @Override
    public EditCartAddOnItem getItem(int position) {
        return addOnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // use a convert view if exists
        View view = convertView;
        if (view == null)
            view = lInflater.inflate(R.layout.edit_cart_item_dialog_box_addon_single, parent, false);
        // Fetched after a view is secured, so the binding below always has both the row view and
        // the item.
        final EditCartAddOnItem item = getItem(position);

        // map the add-on fields into the text views
        TextView productNameText = (TextView) view.findViewById(R.id.editCartAddOnName);
        TextView productPriceText = (TextView) view.findViewById(R.id.editCartAddOnPrice);

        productNameText.setText(item.getName());
        // The price is turned into text, normalized by formatPrice, then given its currency by
        // formatPriceWithCurrency. This is the same two-step path the quotation picker uses for
        // its amounts.
        productPriceText.setText(ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(String.valueOf(item.getPrice()))));
        return view;
    }
}
