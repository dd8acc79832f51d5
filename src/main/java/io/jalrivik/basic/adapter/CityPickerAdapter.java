/*
 * Backs a location picker list of city names and marks the one equal to the selected location.
 * Rows are recycled through convertView. Each call to getView sets the text and both icon
 * visibilities, so a reused row carries no state from the city it showed before.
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

public class CityPickerAdapter extends BaseAdapter{

        private Context ctx;
        private String selectedLocation;
        private LayoutInflater lInflater;
        /**
         * Must be non-null, because the count and item lookups read it directly. The item id is
         * just the position.
         */
        private List<String> cities;

        public CityPickerAdapter(Context ctx, List<String> cities, String selectedLocation) {
            this.ctx = ctx;

            lInflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.cities = cities;
            this.selectedLocation = selectedLocation;
        }

        // кол-во элементов
        @Override
        public int getCount() {
            return cities.size();
        }

        // элемент по позиции
        @Override
        public Object getItem(int position) {
            return cities.get(position);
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

            String city = (String) getItem(position);

            if (view == null) {
                view = lInflater.inflate(R.layout.activity_checkout_delivery_location_state_item, parent, false);
            }

            TextView selectCityName = ((TextView) view.findViewById(R.id.stateName));
            ImageView selectedImage = (ImageView) view.findViewById(R.id.stateSelected);
            ImageView unselectedImage = (ImageView) view.findViewById(R.id.stateUnSelected);

            selectCityName.setText(city);
            // Exact, case-sensitive string match. A null selectedLocation matches no row, but a
            // null city would throw here.
            if(city.equals(selectedLocation)){
                selectedImage.setVisibility(View.VISIBLE);
                unselectedImage.setVisibility(View.GONE);
            }else{
                selectedImage.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the unselected icon's space in the row while
                // hiding it, so unselected rows still reserve that gap.
                unselectedImage.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }
