/*
 * Backs a delivery country picker list of CountryView entries and marks the one whose name equals
 * the selected country. Rows are recycled through convertView. Each getView sets the name and both
 * icon visibilities, so a reused row never keeps the check state of the country it showed before.
 * Selection is not changed here; the selected name is fixed at construction.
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
import io.jalrivik.basic.rest.domain.CountryView;

import java.util.List;

public class CountryPickerAdapter extends BaseAdapter{

        private Context ctx;
        private String selectedCountry;
        private LayoutInflater lInflater;
        /**
         * Must be non-null; getCount and getItem read it directly, and the item id is just the
         * position.
         */
        private List<CountryView> countries;

        public CountryPickerAdapter(Context ctx, String selectedCountry, List<CountryView> countries) {
            this.ctx = ctx;
            this.selectedCountry = selectedCountry;
            lInflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.countries = countries;
        }

        // кол-во элементов
        @Override
        public int getCount() {
            return countries.size();
        }

        // элемент по позиции
        @Override
        public Object getItem(int position) {
            return countries.get(position);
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

            // getItem returns the element of the CountryView list, so this cast holds for every
            // valid position.
            CountryView country = (CountryView) getItem(position);

            if (view == null) {
                view = lInflater.inflate(R.layout.activity_checkout_delivery_location_country_item, parent, false);
            }

            TextView countryNameText = ((TextView) view.findViewById(R.id.countryName));
            ImageView countryImage = (ImageView) view.findViewById(R.id.countrySelected);
            ImageView countryUnselectedImage = (ImageView) view.findViewById(R.id.countryUnSelected);

            countryNameText.setText(country.getName());
            // Matches by display name, not by object identity. Each CountryView needs a non-null
            // name, and a null selectedCountry matches no row.
            if(country.getName().equals(selectedCountry)){
                countryImage.setVisibility(View.VISIBLE);
                countryUnselectedImage.setVisibility(View.GONE);
            }else{
                countryImage.setVisibility(View.GONE);
                // INVISIBLE keeps the unselected icon's space in the row while hiding it, unlike
                // the GONE used on the selected row.
                countryUnselectedImage.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }
