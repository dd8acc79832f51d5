/*
 * Shows a list of time labels as single-choice radio buttons and turns the chosen label into an
 * order-ready time. The constructor picks one of two layouts, once, based on whether the list has
 * entries. Each click on a row or on its radio button stores the row position and rebinds every
 * row so only that one is checked. It also keeps the raw label for getSelectedHourFormat and
 * writes the order date into the ready text view, with the label's hour and minute applied in
 * place to the Date passed in.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import io.jalrivik.basic.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeRadioButtonAdapter extends RecyclerView.Adapter<TimeRadioButtonAdapter.TimeRadioButtonViewHolder> {

    Activity activity;
    private List<String> radioButtonLabelList;
    private static String LOG_ACTIVITY = "TimeRadioButtonAdapter";
    /**
     * Position of the checked row, or -1 while none is chosen; onBindViewHolder compares each
     * position against it.
     */
    public int mSelectedItem = -1;
    /**
     * Parses a label such as "9:30 PM": an hour without a leading zero, the minutes and an AM/PM
     * marker.
     */
    private static String DATE_HOUR_FORMAT = "h:mm a";
    /**
     * The output pattern puts year, month and day before the same 12-hour time and marker, so
     * 21:30 prints as 9:30 PM.
     */
    private static String DATE_24_FORMAT = "yyyy-MM-dd h:mm a";
    private Date selectDate;
    private String selectedHourFormat;
    private LinearLayout shopClosedLayout;
    private LinearLayout shopOpenLayout;
    private TextView orderReadyText;


    public TimeRadioButtonAdapter(Activity activity, List<String> radioButtonLabelList, Date selectDate, TextView orderReadyText, LinearLayout shopClosedLayout,
                                  LinearLayout shopOpenLayout) {
        this.radioButtonLabelList = radioButtonLabelList;
        this.activity = activity;
        this.selectDate = selectDate;
        this.orderReadyText = orderReadyText;
        this.shopClosedLayout = shopClosedLayout;
        this.shopOpenLayout = shopOpenLayout;
        // An empty list shows the closed layout and hides the open one, and any entry does the
        // reverse; later changes to the list do not repeat this check.
        if (radioButtonLabelList.size() > 0) {
            this.shopClosedLayout.setVisibility(View.GONE);
            this.shopOpenLayout.setVisibility(View.VISIBLE);
        } else {
            this.shopClosedLayout.setVisibility(View.VISIBLE);
            this.shopOpenLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public TimeRadioButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_screen_order_time_radio_button, null);
        return new TimeRadioButtonViewHolder(itemView);
    }

    /**
     * The checked state is set on every bind, not only for the selected row, so a recycled holder
     * never keeps a stale check.
     */
    @Override
    public void onBindViewHolder(TimeRadioButtonViewHolder holder, final int position) {
        holder.radioButtonUnSelected.setText(radioButtonLabelList.get(position));
        holder.radioButtonUnSelected.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return (radioButtonLabelList != null) ? radioButtonLabelList.size() : 0;
    }

    public class TimeRadioButtonViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButtonUnSelected;

        public TimeRadioButtonViewHolder(final View itemView) {
            super(itemView);
            radioButtonUnSelected = (RadioButton) itemView.findViewById(R.id.timeRadioBtn);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = getAdapterPosition();
                    // Rebinding the whole range clears the previously checked row; moving from row
                    // 0 to row 3 redraws both, along with the rest.
                    notifyItemRangeChanged(0, radioButtonLabelList.size());
                    Log.d(LOG_ACTIVITY, String.valueOf(mSelectedItem));
                    String HourSelected = radioButtonLabelList.get(mSelectedItem);
                    setSelectedHourFormat(HourSelected);
                    orderReadyText.setText(getHourSelectedDate(HourSelected, selectDate));
                }
            };
            itemView.setOnClickListener(listener);
            radioButtonUnSelected.setOnClickListener(listener);
        }

        // Applies the selected hour and minute to the order date and formats the result
        private String getHourSelectedDate(String selectedHour, Date OrderReadyDate) {
            String hourSelectedDateFormat = null;
            DateFormat dateFormat = new SimpleDateFormat(DATE_HOUR_FORMAT);
            DateFormat newFormat = new SimpleDateFormat(DATE_24_FORMAT);
            Date parsedOrderDate = null;
            try {
                // The parsed Date carries only the label's time, so just its hour and minutes are
                // copied: "9:30 PM" gives hour 21 and minute 30. The day stays that of selectDate,
                // which is this same object, so it keeps the new time for later clicks.
                parsedOrderDate = dateFormat.parse(selectedHour);
                OrderReadyDate.setHours(parsedOrderDate.getHours());
                OrderReadyDate.setMinutes(parsedOrderDate.getMinutes());
                hourSelectedDateFormat = newFormat.format(OrderReadyDate);

            } catch (ParseException e) {
                // On a parse failure the error is logged and the method returns null, which is
                // what the ready text then receives.
                Log.e(LOG_ACTIVITY, "Date Format Failed " + e);
            }
            return hourSelectedDateFormat;
        }

    }


    /**
     * The raw label of the last clicked row, or null before any click.
     */
    public String getSelectedHourFormat() {
        return selectedHourFormat;
    }

    public void setSelectedHourFormat(String selectedHourFormat) {
        this.selectedHourFormat = selectedHourFormat;
    }
}
