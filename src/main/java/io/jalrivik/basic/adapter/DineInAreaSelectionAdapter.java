/*
 * Shows the dine-in areas available for a reservation. Each row has the area name plus a selected
 * or unselected indicator. The row whose area name equals the selected-area string given at
 * construction gets the selected image, and every other row gets the unselected one. Recycled rows
 * are refilled in full on each bind.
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
import io.jalrivik.basic.util.helper.CheckoutDineInSizeSelectionFormat;

import java.util.List;

public class DineInAreaSelectionAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    private List<CheckoutDineInSizeSelectionFormat> dineInAreas;
    /**
     * Compared against area names, not area objects. It is fixed for the adapter's lifetime.
     */
    private String selectedArea;


    public DineInAreaSelectionAdapter(Context ctx,
                                      List<CheckoutDineInSizeSelectionFormat> dineInAreas,
                                      String selectedArea) {
        this.ctx = ctx;
        this.dineInAreas = dineInAreas;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedArea = selectedArea;
    }

    @Override
    public int getCount() {
        return dineInAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return dineInAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before any inflation. The cast assumes the list holds only
        // CheckoutDineInSizeSelectionFormat objects.
        final CheckoutDineInSizeSelectionFormat area = (CheckoutDineInSizeSelectionFormat) getItem(position);

        if (convertView == null) {
            // A supplied convertView is reused as is, which is why all three child views are reset
            // below rather than assumed fresh.
            convertView = lInflater.inflate(R.layout.checkout_fragment_additional_notes_reservation_area_item, parent, false);
        }


        TextView areaNameText = (TextView) convertView.findViewById(R.id.dineInAreaName);
        ImageView imgSelected = (ImageView) convertView.findViewById(R.id.areaSelected);
        ImageView imgUnSelected = (ImageView) convertView.findViewById(R.id.areaUnSelected);

        areaNameText.setText(area.getAreaName());

        // Matching is by name string, so areas sharing a name would all appear selected.
        // getAreaName must return non-null, since equals is called on it, while a null
        // selectedArea matches nothing.
        if (area.getAreaName().equals(selectedArea)) {
            imgSelected.setVisibility(View.VISIBLE);
            imgUnSelected.setVisibility(View.GONE);
        } else {
            imgSelected.setVisibility(View.GONE);
            imgUnSelected.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
