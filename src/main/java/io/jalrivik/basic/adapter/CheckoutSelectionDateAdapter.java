/*
 * Drives the checkout date strip. It is a RecyclerView adapter that renders one cell per
 * CheckoutSelectionDateFormat, and as a side effect of binding or tapping it updates several
 * screen views the caller passes in: the hours panel, the closed notice, the open-time text, the
 * preparation note and the picker button. The constructor first checks today against the pickup or
 * delivery hour helper, chosen by collectionMethod. While isDateShowInFirstTime holds, binding a
 * cell whose date falls on today's day of month highlights it and records it as the selection. A
 * tap clears that flag, records the tapped date and rebinds every cell. Callers read the chosen
 * weekday, day, zero-based month, year and full Date through the getters.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.DeliverySupportedAreaType;
import io.jalrivik.basic.util.helper.BusinessDeliveryHourHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.BusinessOpenHourHelper;
import io.jalrivik.basic.util.helper.CheckoutSelectionDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckoutSelectionDateAdapter extends RecyclerView.Adapter<CheckoutSelectionDateAdapter.CheckoutSelectionDateViewHolder> {
    /**
     * Adapter position of the tapped cell. It stays -1 until the first tap, which makes
     * onBindViewHolder fall back to the today check.
     */
    public int mSelectedItem = -1;
    private List<CheckoutSelectionDateFormat> checkoutSelectionDateFormats;
    private Activity activity;
    private BusinessOpenHourHelper businessOpenHourHelper;
    private BusinessDeliveryHourHelper businessDeliveryHourHelper;
    /**
     * Upper-case English weekday name of the selection, such as MONDAY.
     */
    private String selectedDate;
    private String updatedHourFormat;
    /**
     * Full Date of the selection. From the today path it is cut to minute precision; from a tap it
     * is the parsed cell date.
     */
    private Date selectFullDate;
    private int dayOfMonth;
    /**
     * Zero-based month taken straight from Calendar.MONTH, so January is stored as 0 and getMonth
     * returns it that way.
     */
    private int monthOfYear;
    private int year;
    private TextView orderReadyText;
    /**
     * True until the first tap. While it is set, binding may auto-select today's cell and update
     * the selection fields.
     */
    private boolean isDateShowInFirstTime;
    private LinearLayout storeClosedLayout;
    private Button customDateTimePickerButton;
    private LinearLayout availableHoursLayout;
    private TextView shopOpenTime;
    private TextView prepartionTime;
    private TextView storeClosedMessage;
    /**
     * Compared against the string form of CollectionMethod.PICK_UP, and any other value takes the
     * delivery helper path. It must be non-null, since equals is called on it in several methods.
     */
    private String collectionMethod;
    private static String DAY_OF_WEEK_FORMAT = "EEEE";
    /**
     * Despite the name, h and a make this a 12-hour pattern with an AM/PM marker. Every cell's
     * getCurrentDate string must match it, or parsing fails.
     */
    private static String DATE_TIME_24_FORMAT ="yyyy-MM-dd h:mm a";
    private static String LOG_ACTIVITY = "CheckoutSelectionDateAdapter";

    public CheckoutSelectionDateAdapter(List<CheckoutSelectionDateFormat> checkoutSelectionDateFormats
            , Activity activity, BusinessOpenHourHelper businessOpenHourHelper, TextView orderReadyText,
                                        LinearLayout storeClosedLayout, LinearLayout availableHoursLayout,
                                        boolean isDateShowInFirstTime, String collectionMethod,
                                        BusinessDeliveryHourHelper businessDeliveryHourHelper, Button customDateTimePickerButton,
                                        TextView shopOpenTime, TextView prepartionTime, TextView storeClosedMessage) {
        this.checkoutSelectionDateFormats = checkoutSelectionDateFormats;
        this.activity = activity;
        this.businessOpenHourHelper = businessOpenHourHelper;
        this.orderReadyText = orderReadyText;
        this.storeClosedLayout = storeClosedLayout;
        this.availableHoursLayout = availableHoursLayout;
        this.isDateShowInFirstTime = isDateShowInFirstTime;
        this.collectionMethod =collectionMethod;
        this.businessDeliveryHourHelper=businessDeliveryHourHelper;
        this.customDateTimePickerButton=customDateTimePickerButton;
        this.shopOpenTime =shopOpenTime;
        this.prepartionTime = prepartionTime;
        this.storeClosedMessage = storeClosedMessage;
        // Runs last because it writes to the layouts and reads the helpers and collectionMethod
        // assigned above.
        isFirstDayShopClosed();
    }

    @Override
    public CheckoutSelectionDateAdapter.CheckoutSelectionDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout parameters on the XML root are not applied
        // to the cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_screen_order_date, null);
        CheckoutSelectionDateAdapter.CheckoutSelectionDateViewHolder checkoutSelectionDateViewHolder = new CheckoutSelectionDateAdapter.CheckoutSelectionDateViewHolder(view);
        return checkoutSelectionDateViewHolder;
    }

    @Override
    public void onBindViewHolder(CheckoutSelectionDateViewHolder holder, int position) {
        CheckoutSelectionDateFormat checkoutSelectionDateFormat  = checkoutSelectionDateFormats.get(position);
        holder.dayOfWeek.setText(checkoutSelectionDateFormat.getDateInWeek());
        holder.dayOfMonth.setText(checkoutSelectionDateFormat.getDateInMonth());

        // A tapped cell takes priority. With no tap yet (-1), a cell is highlighted only if it is
        // today during the first display, and every other cell is grey.
        if(position == mSelectedItem){
            holder.linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_main_color));
        }else{
            // This call has side effects: for today's cell it updates the preparation note and
            // stores the selection fields.
            if(isSelectDateFirstItemIsToday(checkoutSelectionDateFormat.getCurrentDate())){
                holder.linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_main_color));
            }else{
                holder.linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.darker_grey));
            }
        }
    }

    /**
     * Parses the cell's date string and returns true when its day of month equals today's and
     * isDateShowInFirstTime is still set. In that case it also handles the preparation note and
     * records the date as the selection. The comparison uses Calendar.DAY_OF_MONTH of both dates,
     * so a cell dated the 5th matches when today is the 5th. A string that fails to parse is
     * logged and yields false, leaving the cell grey.
     */
    private boolean isSelectDateFirstItemIsToday(String currentDate)
    {
        boolean isDate = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_24_FORMAT, Locale.ENGLISH);
        try {
            Date dateFrom   = simpleDateFormat.parse(currentDate);
            Calendar selectCalendar = Calendar.getInstance();
            selectCalendar.setTime(dateFrom);
            Date dateTo  = new Date();
            Calendar currentDateCalendar = Calendar.getInstance();
            currentDateCalendar.setTime(dateTo);
            if(currentDateCalendar.get(Calendar.DAY_OF_MONTH)==selectCalendar.get(Calendar.DAY_OF_MONTH)
                    && isDateShowInFirstTime){
                orderPreparationTimeNoteHandle(currentDateCalendar.get(Calendar.DAY_OF_MONTH));
                updateCurrentDayParseDates(dateFrom);
                isDate=true;
            }
        }catch (ParseException e) {
            Log.e(LOG_ACTIVITY,"Error Occured while format date"+e);
        }
        return isDate;
    }

    /**
     * Sets up the panels for today before any tap. It shows the hours panel and hides the closed
     * notice, then asks the pickup or delivery helper whether today is closed. If closed, the two
     * panels swap and the matching closed message is set. If open, today's hours are shown as
     * HTML, and the old text stays when the helper returns null.
     */
    private void isFirstDayShopClosed()
    {
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, and the helpers receive it unchanged.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        availableHoursLayout.setVisibility(View.VISIBLE);
        storeClosedLayout.setVisibility(View.GONE);
        boolean isShopClosed;
        if(collectionMethod.equals(CollectionMethod.PICK_UP.toString())){
            isShopClosed = businessOpenHourHelper.isShopClosedToday(dayOfMonth,month,year);
        }else{
            isShopClosed = businessDeliveryHourHelper.isShopClosedToday(dayOfMonth,month,year);
        }
        if (isShopClosed) {
            storeClosedLayout.setVisibility(View.VISIBLE);
            updateDateNotAvailableMessage();
            availableHoursLayout.setVisibility(View.GONE);
        } else {
            shopOpenTime.setVisibility(View.VISIBLE);
            if(collectionMethod.equals(CollectionMethod.PICK_UP.toString())) {
                String shopTime = businessOpenHourHelper.getBusinessOpenTime(dayOfMonth, month, year, collectionMethod);
                if (shopTime != null) {
                    shopOpenTime.setText(Html.fromHtml(shopTime));
                }
            }else{
                String shopTime = businessDeliveryHourHelper.getBusinessOpenTime(dayOfMonth, month, year, collectionMethod);
                if (shopTime != null) {
                    shopOpenTime.setText(Html.fromHtml(shopTime));
                }
            }
        }
    }

    /**
     * Chooses the shop-closed or delivery-closed string by collection method.
     */
    private void updateDateNotAvailableMessage()
    {
        if(collectionMethod.equals(CollectionMethod.PICK_UP.toString())) {
            storeClosedMessage.setText(activity.getString(R.string.checkout_add_info_screen_instructions_shop_closed));
        }else{
            storeClosedMessage.setText(activity.getString(R.string.checkout_add_info_screen_instructions_delivery_closed));
        }
    }

    /**
     * Copies a date into the selection fields: the English upper-case weekday, the day, the
     * zero-based month and the year. The full date is formatted and parsed back with the same
     * pattern, which drops seconds and milliseconds. If that round trip fails, the error is logged
     * and selectFullDate keeps its previous value.
     */
    private void updateCurrentDayParseDates(Date dateEntity)
    {
        SimpleDateFormat daySimpleDateFormat = new SimpleDateFormat(DAY_OF_WEEK_FORMAT, Locale.ENGLISH);
        // No locale is given, so the AM/PM text follows the device default. Formatting and parsing
        // below both use this one formatter, so the round trip matches itself.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_24_FORMAT);
        String day = daySimpleDateFormat.format(dateEntity).toUpperCase();
        setSelectedDate(day);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateEntity);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        setSelectedDayOfMonth(dayOfMonth);
        setMonth(month);
        setYear(year);
        String dateForm = dateTimeFormat.format(dateEntity);
        try {
            Date picUpFormatDate = dateTimeFormat.parse(dateForm);
            setSelectFullDate(picUpFormatDate);
        }catch(Exception ex){
            Log.d(LOG_ACTIVITY, "Error Occured While Format Date :"+ex);
        }
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public Date getSelectFullDate() {
        return selectFullDate;
    }

    public void setSelectFullDate(Date selectFullDate) {
        this.selectFullDate = selectFullDate;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setSelectedDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getMonth() {
        return monthOfYear;
    }

    public void setMonth(int month) {
        this.monthOfYear = month;
    }


    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setUpdatedHourFormat(String updatedHourFormat) {
        this.updatedHourFormat = updatedHourFormat;
    }

    /**
     * Shows or hides the preparation-time note for a day of month. Any day other than today's
     * hides it. For today, pickup shows it when the open-hour helper reports the current day
     * within its start and end date. Delivery hides it when the business's delivery range is
     * WORLD_WIDE and otherwise asks the delivery helper. When a helper answers false, the note
     * keeps its current visibility.
     */
    private void orderPreparationTimeNoteHandle(int day){
        Calendar calendar = Calendar.getInstance();
        int startAndEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        if(startAndEndDay==day){
            if(collectionMethod.equals(CollectionMethod.PICK_UP.toString())) {
                boolean isShown = businessOpenHourHelper.isCurrentDayBetweenStartAndEndDate();
                if(isShown) {
                    prepartionTime.setVisibility(View.VISIBLE);
                }
            }else {
                // Needs business info with delivery settings and a non-null range string, which is
                // compared with the enum constant's name.
                if(BusinessHelper.getBusinessInfo(activity).getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())){
                    prepartionTime.setVisibility(View.GONE);
                }else{
                    boolean isShown = businessDeliveryHourHelper.isCurrentDayBetweenStartAndEndDate();
                    if(isShown) {
                        prepartionTime.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            prepartionTime.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip simply shows no cells.
        return (checkoutSelectionDateFormats != null) ? checkoutSelectionDateFormats.size() : 0;
    }

    /**
     * Holds one date cell's views. Its click listener carries the selection logic because it needs
     * the holder's adapter position.
     */
    public class CheckoutSelectionDateViewHolder extends RecyclerView.ViewHolder {
        private TextView dayOfMonth;
        private TextView dayOfWeek;
        private LinearLayout linearLayout;


        public CheckoutSelectionDateViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.checkoutDayLayout);
            dayOfMonth = (TextView) itemView.findViewById(R.id.checkoutDayOfMonth);
            dayOfWeek = (TextView) itemView.findViewById(R.id.checkoutDayOfWeek);


            // One listener serves both the row and its inner layout, so a tap on either selects
            // the cell.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared before the rebind below, so that rebinding no longer auto-selects
                    // today or reruns its side effects.
                    isDateShowInFirstTime = false;
                    // A new date invalidates any time chosen earlier, so the picker label is reset
                    // and the ready text is emptied.
                    customDateTimePickerButton.setText(activity.getString(R.string.choose_time_text));
                    orderReadyText.setText("");

                    mSelectedItem = getAdapterPosition();
                    CheckoutSelectionDateFormat selectedFormat = checkoutSelectionDateFormats.get(mSelectedItem);
                    String currentDate = selectedFormat.getCurrentDate();
                    updateTimePeriod(currentDate);
                    // Rebinds every cell, so the old highlight is cleared and the tapped cell gets
                    // the theme color.
                    notifyItemRangeChanged(0, checkoutSelectionDateFormats.size());
                }
            };
            itemView.setOnClickListener(onClickListener);
            linearLayout.setOnClickListener(onClickListener);

        }



        /**
         * Applies a tapped date: it stores the selection, then shows either the closed notice or
         * that day's hours. The year is stored here as well, so getYear matches the tapped date.
         */
        private void updateTimePeriod(String date)
        {
            // Same pattern and English locale as isSelectDateFirstItemIsToday, so any string that
            // highlights as today also parses here.
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_24_FORMAT, Locale.ENGLISH);
            SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_OF_WEEK_FORMAT, Locale.ENGLISH);
            try {
                Date convertedDate = formatter.parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(convertedDate);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                setMonth(month);
                setYear(calendar.get(Calendar.YEAR));
                setSelectedDayOfMonth(dayOfMonth);
                setSelectFullDate(convertedDate);
                String day = dayFormat.format(convertedDate).toUpperCase();
                setSelectedDate(day);
                // Panels are reset to the open state first. The closed check below or the general
                // exception handler may switch them back.
                availableHoursLayout.setVisibility(View.VISIBLE);
                storeClosedLayout.setVisibility(View.GONE);

                Calendar cal = Calendar.getInstance();
                cal.setTime(convertedDate);
                int DD = cal.get(Calendar.DAY_OF_MONTH);
                int MM = cal.get(Calendar.MONTH);
                int YY = cal.get(Calendar.YEAR);
                // Shows the note only when the tapped date matches today by day of month; any
                // other day hides it.
                orderPreparationTimeNoteHandle(DD);

                boolean isShown = false;
                if(collectionMethod.equals(CollectionMethod.PICK_UP.toString())){
                     isShown = businessOpenHourHelper.isShopClosedToday(DD,MM,YY);
                }else{
                    isShown = businessDeliveryHourHelper.isShopClosedToday(DD,MM,YY);
                }


                // Unlike isFirstDayShopClosed, this path does not rewrite storeClosedMessage, so
                // the notice keeps its earlier text.
                if (isShown) {
                    storeClosedLayout.setVisibility(View.VISIBLE);
                    availableHoursLayout.setVisibility(View.GONE);
                }else{
                    shopOpenTime.setVisibility(View.VISIBLE);
                    if(collectionMethod.equals(CollectionMethod.PICK_UP.toString())) {
                        String shopTime = businessOpenHourHelper.getBusinessOpenTime(DD, MM, YY, collectionMethod);
                        if (shopTime != null) {
                            shopOpenTime.setText(Html.fromHtml(shopTime));
                        }
                    }else{
                        String shopTime = businessDeliveryHourHelper.getBusinessOpenTime(DD, MM, YY, collectionMethod);
                        if (shopTime != null) {
                            shopOpenTime.setText(Html.fromHtml(shopTime));
                        }
                    }


                }

            } catch (ParseException e) {
                // A bad date string is only logged. The selection fields and panels keep their
                // earlier values, because they are set only after a successful parse.
                Log.e(LOG_ACTIVITY, "Error Occurred while format date"+e);
            }catch (Exception ex){
                // Any other exception shows the closed notice and hides the hours. Fields already
                // stored before the failure keep their new values.
                storeClosedLayout.setVisibility(View.VISIBLE);
                availableHoursLayout.setVisibility(View.GONE);
                Log.e(LOG_ACTIVITY, "Error Occurred "+ex);
            }
        }
    }
}
