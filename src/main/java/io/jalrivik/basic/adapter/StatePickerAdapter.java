/*
 * Lists delivery states, with each row showing the state name and marking the state whose name
 * equals the selected location string given at construction. Recycled rows are reused, and both
 * markers are reset on every bind.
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
import io.jalrivik.basic.rest.domain.State;

import java.util.List;

public class StatePickerAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    private List<State> states;
    private String selectedLocation;


    public StatePickerAdapter(final Context ctx, final List<State> states, final String selectedLocation) {
        this.ctx = ctx;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.states = states;
        // Compared by exact string equality against each state's name; a null value selects no
        // row.
        this.selectedLocation = selectedLocation;
    }

    public int getCount() {
        return states.size();
    }

    public Object getItem(int position) {
        return states.get(position);
    }

    /**
     * Ids are positions.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        State state = (State) getItem(position);

        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.activity_checkout_delivery_location_state_item, parent, false);
        }

        TextView stateName = (TextView) view.findViewById(R.id.stateName);
        ImageView stateSelected = (ImageView) view.findViewById(R.id.stateSelected);
        ImageView stateUnSelected = (ImageView) view.findViewById(R.id.stateUnSelected);

        stateName.setText(state.getState());

        // A selected row shows the checked icon and removes the unchecked one. Other rows hide the
        // checked icon and keep the unchecked one invisible, so it still takes up its space.
        if (state.getState().equals(selectedLocation)) {
            stateSelected.setVisibility(View.VISIBLE);
            stateUnSelected.setVisibility(View.GONE);
        } else {
            stateSelected.setVisibility(View.GONE);
            stateUnSelected.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
