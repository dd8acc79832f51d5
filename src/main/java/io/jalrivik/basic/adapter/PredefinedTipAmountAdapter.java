/*
 * Shows predefined tip percentages as selectable RecyclerView items and reports which one is
 * chosen. Each item shows its percentage with at most one decimal place and is highlighted when
 * its position equals mSelectedItem. A tap on the item or its label sets mSelectedItem, passes the
 * percentage and position to the TipAmountClickListenerCallback, then rebinds every item so only
 * the new choice is highlighted.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.listener.TipAmountClickListenerCallback;

import java.text.DecimalFormat;
import java.util.List;

public class PredefinedTipAmountAdapter extends RecyclerView.Adapter<PredefinedTipAmountAdapter.ViewHolder> {

    private Activity activity;

    private List<Double> tipPercentageLabelList;

    private static String LOG_ACTIVITY = "PredefinedTipAmountAdapter";

    /**
     * The constructor always overwrites this initial -1. Any value outside 0 to size-1 leaves
     * every item grey. Because the field is public, changing it from outside only takes effect
     * after the items are rebound.
     */
    public int mSelectedItem = -1;

    TipAmountClickListenerCallback tipAmountClickListenerCallback;

    public PredefinedTipAmountAdapter(List<Double> tipPercentageLabelList, Activity activity,int defaultSelectedIndex,TipAmountClickListenerCallback tipAmountClickListenerCallback) {

        this.tipPercentageLabelList = tipPercentageLabelList;
        this.activity = activity;
        this.tipAmountClickListenerCallback =tipAmountClickListenerCallback;
        // Sets which item is highlighted on the first bind.
        this.mSelectedItem =defaultSelectedIndex;

    }


    @Override
    public PredefinedTipAmountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_screen_tip_amount_item , null);
        ViewHolder viewHolder = new ViewHolder(v);
        return  viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tipAmountPercentage;

        public ViewHolder(View itemView) {
            super(itemView);
            tipAmountPercentage = (TextView) itemView.findViewById(R.id.tipPercentageTxt);
            // The label has its own click listener, so taps on the label go to it rather than to
            // the item view; both listeners run the same steps, so the whole item responds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedItem = getAdapterPosition();
                    tipAmountClickListenerCallback.onTipAmountClick(tipPercentageLabelList.get(getAdapterPosition()),getAdapterPosition());
                    // Rebinding the whole range repaints both the previously selected item and the
                    // new one.
                    notifyItemRangeChanged(0, tipPercentageLabelList.size());
                }
            });

            tipAmountPercentage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedItem = getAdapterPosition();
                    tipAmountClickListenerCallback.onTipAmountClick(tipPercentageLabelList.get(getAdapterPosition()),getAdapterPosition());
                    notifyItemRangeChanged(0, tipPercentageLabelList.size());

                }
            });


        }
    }

    @Override
    public void onBindViewHolder(PredefinedTipAmountAdapter.ViewHolder holder, final int position) {


        // Drops a trailing zero and keeps at most one decimal, so 15.0 shows "15%" and 12.5 shows
        // "12.5%".
        DecimalFormat df = new DecimalFormat("0.#");
        holder.tipAmountPercentage.setText(df.format(tipPercentageLabelList.get(position))+"%");

        // Highlight the background of the selected tip amount
        if(position == mSelectedItem){

            holder.tipAmountPercentage.setBackgroundColor(activity.getResources().getColor(R.color.theme_main_color));

        }else{

            holder.tipAmountPercentage.setBackgroundColor(activity.getResources().getColor(R.color.darker_grey));
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return tipPercentageLabelList != null ? tipPercentageLabelList.size() : 0;
    }
}
