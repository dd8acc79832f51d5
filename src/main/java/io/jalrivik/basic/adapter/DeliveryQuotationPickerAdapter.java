/*
 * Renders delivery charge quotations as picker rows, each showing a display name and a
 * currency-formatted price. Rows are inflated only when no recycled view is supplied. The context
 * kept from the constructor serves two purposes: it gets the inflater, and it is needed later for
 * currency formatting.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;
import io.jalrivik.basic.util.ContextHelper;

import java.util.List;

public class DeliveryQuotationPickerAdapter extends BaseAdapter{

    private Context ctx;
    private LayoutInflater lInflater;
    private List<DeliveryChargesQuotation> deliveryChargesQuotations;

    public DeliveryQuotationPickerAdapter(Context context, List<DeliveryChargesQuotation> deliveryChargesQuotations) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is stored by reference, so getCount and getView reflect later changes the
        // caller makes to it.
        this.deliveryChargesQuotations = deliveryChargesQuotations;
    }

    // @return количество элементов
    @Override
    public int getCount() {
        return deliveryChargesQuotations.size();
    }

    // @return элемент по позиции
    @Override
    public Object getItem(int position) {
        return deliveryChargesQuotations.get(position);
    }

    // @return id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        // getItem returns Object, so this cast depends on the list holding only
        // DeliveryChargesQuotation entries.
        final DeliveryChargesQuotation item = (DeliveryChargesQuotation) getItem(position);
        if (view == null) {
            view = lInflater.inflate(R.layout.activity_checkout_delivery_quotation_item, parent, false);
        }

        TextView productNameText = (TextView) view.findViewById(R.id.quotationName);
        TextView productPriceText = (TextView) view.findViewById(R.id.quotationPrice);

        productNameText.setText(item.getDisplayName());
        // The price goes through three steps in order. The amount becomes text via String.valueOf,
        // ContextHelper.formatPrice reformats that string, and formatPriceWithCurrency adds the
        // currency using ctx. Swapping the two helper calls would hand the wrong kind of input to
        // each.
        productPriceText.setText(ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(String.valueOf(item.getAmount()))));

        return view;
    }
}
