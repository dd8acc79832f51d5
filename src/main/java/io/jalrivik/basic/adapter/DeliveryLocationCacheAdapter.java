/*
 * Lists cached delivery addresses inside a dialog and lets the user pick one by tapping its row.
 * Each row is filled from a DeliveryLocationCache with its address lines, city, state, zip and
 * tag. Tapping a row shows that row's check image and dismisses the child dialog passed in at
 * construction. The caller creates the dialogs and hands them over, and childDialogBox must be
 * non-null by the time any row is tapped.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;

import java.util.List;

public class DeliveryLocationCacheAdapter extends BaseAdapter{

    private Context ctx;
    private LayoutInflater lInflater;
    private List<DeliveryLocationCache> deliveryLocations;
    private AlertDialog parentDailog;
    /**
     * The dialog closed by a row tap, which ends the picking step.
     */
    private AlertDialog childDialogBox;

    public DeliveryLocationCacheAdapter(List<DeliveryLocationCache> deliveryLocations,
                                        AlertDialog parentDailog, AlertDialog childDialogBox,
                                        Context ctx){
        this.deliveryLocations = deliveryLocations;
        this.ctx = ctx;
        this.parentDailog = parentDailog;
        this.childDialogBox = childDialogBox;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // use a convert view if exists
        View view = convertView;
        // The passed convertView is reused when present, so every text field below is overwritten
        // on each bind instead of assumed empty.
        if (view == null)
            view = lInflater.inflate(R.layout.activity_checkout_cache_delivery_location, parent, false);

        final DeliveryLocationCache item = getItem(position);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.deliveryLocationItem);
        // Final so the click listener can reach this specific row's check image after getView has
        // returned.
        final ImageView checkedBtn = (ImageView) view.findViewById(R.id.locationSelected);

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
        // Unlike the address book adapter, the tag is shown raw, with no substitution for special
        // values.
        tagText.setText(item.getTag());

        zipcodeText.setText(item.getZip());

        // The click shows only this row's check image and then closes the child dialog. The
        // adapter does not store which address was chosen, so any caller that needs the choice
        // must get it some other way.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedBtn.setVisibility(View.VISIBLE);
                childDialogBox.dismiss();
            }
        });

        return view;
    }
}
