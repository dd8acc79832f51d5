/*
 * Lists delivery charges per supported area. Each row shows the area's state and its charge,
 * prefixed by the currency string. It is a plain BaseAdapter over a list held as given, with rows
 * recycled through convertView and item ids equal to positions.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.request.DeliverySupportedArea;
import io.jalrivik.basic.util.helper.CommonHelper;

import java.util.List;

public class CustomDeliveryChargesAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Prepended as given, with no space added, to each formatted charge.
     */
    private String currency;
    private LayoutInflater lInflater;
    private List<DeliverySupportedArea> geoAreas;

    public CustomDeliveryChargesAdapter(Context ctx, String currency, List<DeliverySupportedArea> geoAreas) {
        this.ctx = ctx;

        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.geoAreas = geoAreas;
        this.currency = currency;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return geoAreas.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return geoAreas.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        DeliverySupportedArea geoArea = (DeliverySupportedArea) getItem(position);

        if (view == null) {
            view = lInflater.inflate(R.layout.activity_checkout_custom_delivery_charge_item, parent, false);
        }

        TextView areaName = ((TextView) view.findViewById(R.id.deliveryAddress));
        // The row's area label shows the state field of the DeliverySupportedArea.
        areaName.setText(geoArea.getState());
        TextView price = ((TextView) view.findViewById(R.id.deliveryChargePrice));
        // With currency "$", the text is "$" followed directly by whatever
        // CommonHelper.formatPrice returns for the area's delivery charge.
        price.setText(currency+ CommonHelper.formatPrice(geoArea.getDeliveryCharge()));
        return view;
    }
}
