/*
 * Renders opening hours for the contact screen, one row per ShopOpenHourItem showing its day text
 * and its time-range text. The list is kept as given and shown in its given order. No sorting,
 * filtering or formatting happens here, so the items must already hold display-ready strings.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ShopOpenHourItem;

import java.util.List;

public class ContactUsOpenHoursViewAdapter extends RecyclerView.Adapter<ContactUsOpenHoursViewAdapter.ContactUsOpenHoursItemHolder>{

    private List<ShopOpenHourItem> shopOpenHourItems;
    private Activity activity;
    public ContactUsOpenHoursViewAdapter(List<ShopOpenHourItem> shopOpenHourItems, Activity activity){
        this.shopOpenHourItems = shopOpenHourItems;

        this.activity = activity;
    }

    @Override
    public ContactUsOpenHoursViewAdapter.ContactUsOpenHoursItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the layout parameters on the XML root are not applied to each row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_us_open_hours_item,null);
        ContactUsOpenHoursViewAdapter.ContactUsOpenHoursItemHolder openHoursItemHolder = new ContactUsOpenHoursViewAdapter.ContactUsOpenHoursItemHolder(view);
        return openHoursItemHolder;
    }

    @Override
    public void onBindViewHolder(ContactUsOpenHoursViewAdapter.ContactUsOpenHoursItemHolder holder, int position) {
           // Binding only writes the two strings, so a recycled holder simply has its text
           // replaced.
           ShopOpenHourItem openHourItem = shopOpenHourItems.get(position);
           holder.day.setText(openHourItem.getDay());
           holder.dayTime.setText(openHourItem.getTimeRange());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return shopOpenHourItems.size();
    }

    /**
     * Caches the day and time-range views once per inflated row, so binding needs no view lookups.
     */
    public class ContactUsOpenHoursItemHolder extends RecyclerView.ViewHolder {
        private TextView day;
        private TextView dayTime;


        public ContactUsOpenHoursItemHolder(View view) {
            super(view);
            day = (TextView)view.findViewById(R.id.day);
            dayTime = (TextView)view.findViewById(R.id.dayTime);


        }
    }
}
