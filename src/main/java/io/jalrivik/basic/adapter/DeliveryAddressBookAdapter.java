/*
 * Binds a caller-owned list of cached delivery addresses to address book rows. Each row shows the
 * address lines, city, state, zip and tag. A row layout is inflated only when no recycled view is
 * passed in. The adapter keeps a reference to the caller's list rather than a copy, so the delete
 * button removes the entry from that same list and then asks the attached list view to redraw. The
 * delete control is hidden whenever the list holds exactly one entry.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;

import java.util.List;

public class DeliveryAddressBookAdapter extends BaseAdapter{

    private Context ctx;
    private LayoutInflater lInflater;
    /**
     * Shared with whoever built the adapter: getCount and getView read it live, and removals made
     * here are visible to that owner.
     */
    private List<DeliveryLocationCache> deliveryLocations;

    public DeliveryAddressBookAdapter(List<DeliveryLocationCache> deliveryLocations, Context ctx){
        this.deliveryLocations = deliveryLocations;
        this.ctx = ctx;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return deliveryLocations.size();
    }

    @Override
    public DeliveryLocationCache getItem(int position) {
        return deliveryLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a deletion every later row's id shifts down by
        // one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // use a convert view if exists
        View view = convertView;
        if (view == null)
            view = lInflater.inflate(R.layout.activity_settings_address_book_item, parent, false);

        // Captured as final so the delete listener removes the entry this row was bound to, not
        // whatever sits at the position when clicked.
        final DeliveryLocationCache item = getItem(position);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.deliveryLocationItem);
        Button deleteButton = (Button) view.findViewById(R.id.deleteButton);
        Button editButton = (Button) view.findViewById(R.id.editButton);

        // the last remaining address can't be deleted
        if(deliveryLocations.size() == 1){
            deleteButton.setVisibility(View.GONE);
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove(Object) drops the first element that equals item, matched by equals
                // rather than by index. notifyDataSetChanged then makes the list view call
                // getCount and getView again, so the row disappears and the size-one check runs
                // again on the next bind.
                deliveryLocations.remove(item);
                notifyDataSetChanged();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // map the address fields into the text views
        TextView lineOneText = (TextView) view.findViewById(R.id.lineOne);
        TextView lineTwoText = (TextView) view.findViewById(R.id.lineTwo);
        TextView cityText = (TextView) view.findViewById(R.id.city);
        TextView stateText = (TextView) view.findViewById(R.id.state);
        TextView zipcodeText = (TextView) view.findViewById(R.id.zipcode);
        TextView tagText = (TextView) view.findViewById(R.id.tag);


        lineOneText.setText(item.getLine1());
        lineTwoText.setText(item.getLine2());
        cityText.setText(item.getCity());
        stateText.setText(item.getState());
        // getTag must return non-null here because equals is called on it. The marker value
        // LAST_DELIVERY_LOCATION is replaced by a localized message from resources, and any other
        // tag is shown exactly as stored.
        if(item.getTag().equals("LAST_DELIVERY_LOCATION")){
            tagText.setText(ctx.getString(R.string.checkout_last_cached_delivery_location_message));
        }else {
            tagText.setText(item.getTag());
        }

        zipcodeText.setText(item.getZip());
        return view;
    }
}
