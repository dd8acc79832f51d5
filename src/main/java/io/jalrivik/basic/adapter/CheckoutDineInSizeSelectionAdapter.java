/*
 * Single-choice picker of seating sizes, shown as text rows where the chosen row gets the selected
 * background. mSelectedItem holds the chosen position and is read through getmSelectedItem. A tap
 * in the holder sets it and rebinds every row, so only one row is ever drawn as selected.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalrivik.basic.R;

import java.util.List;

public class CheckoutDineInSizeSelectionAdapter
        extends RecyclerView.Adapter<CheckoutDineInSizeSelectionAdapter
        .CheckoutDineInSizeViewSelectionHolder> {

    private List<String> sizeSelections;
    /**
     * -1 means nothing is chosen yet; the field is public, so callers may also set it directly.
     */
    public int mSelectedItem = -1;
    private Activity activity;

    public CheckoutDineInSizeSelectionAdapter(List<String> sizeSelections, Activity activity) {
        this.sizeSelections = sizeSelections;
        this.activity = activity;
    }

    public int getmSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public CheckoutDineInSizeViewSelectionHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.checkout_fragment_additional_notes_reservation_size_item, null);
        return new CheckoutDineInSizeViewSelectionHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckoutDineInSizeViewSelectionHolder holder, int position) {
        String size = sizeSelections.get(position);

        holder.numberOfSeats.setText(size);

        // Both branches set a background because holders are recycled and may still carry the old
        // highlight.
        if (position == mSelectedItem) {
            holder.numberOfSeats.setBackground(activity.getResources()
                    .getDrawable(R.drawable.checkout_fragment_reservation_number_ui_selected_style));
        } else {
            holder.numberOfSeats.setBackground(activity.getResources()
                    .getDrawable(R.drawable.checkout_fragment_reservation_number_ui_style));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return sizeSelections != null ? sizeSelections.size() : 0;
    }

    public class CheckoutDineInSizeViewSelectionHolder extends RecyclerView.ViewHolder {
        private TextView numberOfSeats;

        public CheckoutDineInSizeViewSelectionHolder(View view) {
            super(view);

            numberOfSeats = (TextView) view.findViewById(R.id.dineInMaximumSize);
            numberOfSeats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout
                    // change is pending, which leaves nothing selected.
                    mSelectedItem = getAdapterPosition();
                    // Rebinds every row so the previous highlight is cleared and the new one is
                    // drawn in the same pass.
                    notifyItemRangeChanged(0, sizeSelections.size());
                }
            });
        }
    }
}
