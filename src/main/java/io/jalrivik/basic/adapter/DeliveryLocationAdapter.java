/*
 * Shows plain location name strings as selectable rows, marking the one equal to the selected
 * location given at construction. Each bind sets the name text and then makes exactly one of two
 * indicator images visible, based on a string equality check against that selection.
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

import java.util.List;

public class DeliveryLocationAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    private List<String> deliveryLocation;
    /**
     * Set only by the constructor, so changing which row is highlighted takes a new adapter.
     */
    private String selectedLocation;

    public DeliveryLocationAdapter(Context context, List<String> deliveryLocation, String selectedLocation) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.deliveryLocation = deliveryLocation;
        this.selectedLocation = selectedLocation;
    }

    // @return количество элементов
    @Override
    public int getCount() {
        return deliveryLocation.size();
    }

    // @return элемент по позиции
    @Override
    public Object getItem(int position) {
        return deliveryLocation.get(position);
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
        // The cast relies on the list holding strings, which the constructor's List<String>
        // parameter ensures.
        final String item = (String) getItem(position);
        if (view == null) {
            view = lInflater.inflate(R.layout.activity_checkout_delivery_location_item, parent, false);
        }

        TextView productNameText = (TextView) view.findViewById(R.id.deliveryLocationName);
        ImageView imgSelected = (ImageView) view.findViewById(R.id.locationSelected);
        ImageView imgUnSelected = (ImageView) view.findViewById(R.id.locationUnSelected);

        productNameText.setText(item);

        // Both visibilities are set on every call because a recycled row may still carry the
        // previous item's indicator state. item must be non-null, while a null selectedLocation
        // simply matches no row. Example: with selectedLocation "Home", the row "Home" shows
        // locationSelected and hides locationUnSelected, and every other row shows the reverse.
        if(item.equals(selectedLocation)){
            imgSelected.setVisibility(View.VISIBLE);
            imgUnSelected.setVisibility(View.GONE);
        }else{
            imgSelected.setVisibility(View.GONE);
            imgUnSelected.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
