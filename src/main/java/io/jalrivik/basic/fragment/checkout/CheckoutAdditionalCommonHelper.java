/*
 * Builds and runs the order-time dialogs for checkout, and fills the order-time, collector-name
 * and comments views it is given. The public picker opens a dialog that lists selectable days side
 * by side. Its custom-time button opens a second dialog with a TimePicker. The confirmed time is
 * checked against opening or delivery hours, the preparation time and the current clock before it
 * is written into the order-time text. That text, in DATE_24_FORMAT, is shared state: the picker
 * reads it back to preset the time, and the set button will not close the dialog while it is
 * empty.
 */
package io.jalrivik.basic.fragment.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.CheckoutSelectionDateAdapter;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessDeliveryHourHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.BusinessOpenHourHelper;
import io.jalrivik.basic.util.helper.CheckoutSelectionDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckoutAdditionalCommonHelper {

    private static String LOG_ACTIVITY = CheckoutAdditionalCommonHelper.class.getSimpleName();

    /**
     * Pattern for every stored order time: a date, then a 12-hour clock with an AM/PM marker.
     * getSelectedDate and formatDate both depend on the text matching it.
     */
    private static String DATE_24_FORMAT = "yyyy-MM-dd h:mm a";
    /**
     * Both hour helpers are built from the same business info and collection method. Each check
     * picks one of them by comparing collectionMethod with CollectionMethod.PICK_UP.
     */
    private BusinessOpenHourHelper businessOpenHourHelper;
    private BusinessDeliveryHourHelper businessDeliveryHourHelper;
    private String collectionMethod;
    private Activity currentActivity;
    /**
     * Holds the chosen order time as text. It is written by the custom-time confirm and by
     * getDeliveryNowTime, and read by getSelectedDate and the set button.
     */
    private TextView orderTimeTxt;
    private EditText orderCollectorName;
    private EditText additionalComments;

    /**
     * Used for the suggested time in toasts and for the custom-time button label.
     */
    private static String HOUR_FORMAT = "h:mm a";
    /**
     * Pads a value to two digits, so 7 becomes "07".
     */
    private static String HOUR_DIGIT_FORMAT = "%02d";


    /**
     * Labels that name the collection method inside the suggestion message.
     */
    private static String PICKUP = "Pick Up";
    private static String DELIVERY = "Delivery";

    /**
     * Keeps references to the caller's views, which later methods write into, so it must be built
     * after those views exist. Each hour helper fetches the business info separately.
     */
    public CheckoutAdditionalCommonHelper(Activity currentActivity, String collectionMethod, TextView orderTimeTxt, EditText orderCollectorName, EditText additionalComments) {
        this.currentActivity = currentActivity;
        this.collectionMethod = collectionMethod;
        this.orderTimeTxt = orderTimeTxt;
        this.orderCollectorName = orderCollectorName;
        this.additionalComments = additionalComments;
        businessOpenHourHelper = new BusinessOpenHourHelper(BusinessHelper.getBusinessInfo(currentActivity), collectionMethod, currentActivity);
        businessDeliveryHourHelper = new BusinessDeliveryHourHelper(BusinessHelper.getBusinessInfo(currentActivity), collectionMethod, currentActivity);
    }

    /**
     * Shows the day-and-time dialog. maxPreparationTime, in minutes, sets the earliest acceptable
     * time, and a null preparationTimeText hides the note. The two clickable views passed in are
     * re-enabled when the dialog closes, so callers can disable them first and stop a second
     * dialog from opening.
     */
    public void timeSelectionPicker(final int maxPreparationTime, String preparationTimeText, final String extraNote, final TextView orderReadyTimeTxt, TextView orderTimeChoose) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(currentActivity);
        View mView = currentActivity.getLayoutInflater().inflate(R.layout.activity_checkout_add_info_datetime_dialog_box, null);

        LinearLayout shopClosedLayout = (LinearLayout) mView.findViewById(R.id.shopClosedLayout);

        TextView shopClosedMessage = (TextView) mView.findViewById(R.id.shopClosedMessage);
        TextView shopOpenTime = (TextView) mView.findViewById(R.id.shopOpenTime);
        TextView preparationTimeNote = (TextView) mView.findViewById(R.id.preparationTimeNote);

        if (preparationTimeText != null) {
            preparationTimeNote.setText(preparationTimeText);
        } else {
            preparationTimeNote.setVisibility(View.GONE);
        }
        LinearLayout orderTimeRecycleLayout = (LinearLayout) mView.findViewById(R.id.orderTimeRecycleLayout);
        RecyclerView orderAvailableDates = (RecyclerView) mView.findViewById(R.id.orderAvailableDates);
        LinearLayoutManager horizentalLayout = new LinearLayoutManager(currentActivity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        mBuilder.setView(mView);
        final AlertDialog dialogBox = mBuilder.create();

        dialogBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                orderReadyTimeTxt.setClickable(true);
                orderTimeChoose.setClickable(true);
            }
        });


        ImageView closeButton = (ImageView) mView.findViewById(R.id.add2CartDialogClose);
        final Button customTimeBtn = (Button) mView.findViewById(R.id.customTimeBtn);
        orderAvailableDates.setLayoutManager(horizentalLayout);
        // The day list comes from getFutureDaysForPickupDates. The adapter receives the dialog's
        // views and both hour helpers, and the custom-time confirm later reads the day selected in
        // it.
        final CheckoutSelectionDateAdapter checkoutSelectionDateAdapter = new CheckoutSelectionDateAdapter(getFutureDaysForPickupDates(), currentActivity, businessOpenHourHelper, orderTimeTxt, shopClosedLayout, orderTimeRecycleLayout, true, collectionMethod, businessDeliveryHourHelper, customTimeBtn, shopOpenTime, preparationTimeNote, shopClosedMessage);
        orderAvailableDates.setAdapter(checkoutSelectionDateAdapter);

        // Each click builds a new nested time dialog with its own views.
        customTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(currentActivity);
                View mView = currentActivity.getLayoutInflater().inflate(R.layout.activity_checkout_add_info_datetime_dialog_custom_time_box, null);
                mBuilder.setView(mView);
                final AlertDialog customeTimedialogBox = mBuilder.create();
                final TimePicker customTimePicker = (TimePicker) mView.findViewById(R.id.customTimePicker);
                final Button confirmButton = (Button) mView.findViewById(R.id.customTimeConfirm);
                final ImageView customTimeCloseButton = (ImageView) mView.findViewById(R.id.customTimeDialogClose);
                // Presets the picker before the dialog is shown.
                handleTimePicker(customTimePicker);

                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int selectedHour = 0;
                        int selectedMinute = 0;

                        // API 23 and later use getHour and getMinute; earlier levels use
                        // getCurrentHour and getCurrentMinute.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            selectedHour = customTimePicker.getHour();
                            selectedMinute = customTimePicker.getMinute();
                        } else {
                            selectedHour = customTimePicker.getCurrentHour();
                            selectedMinute = customTimePicker.getCurrentMinute();
                        }

                        // A time is checked only once a day is chosen in the adapter. Otherwise a
                        // toast asks for a date and the time dialog stays open.
                        if (checkoutSelectionDateAdapter.getSelectedDate() != null) {
                            Date dateSelected = checkoutSelectionDateAdapter.getSelectFullDate();
                            int dayOfMonth = checkoutSelectionDateAdapter.getDayOfMonth();
                            int month = checkoutSelectionDateAdapter.getMonth();
                            int year = checkoutSelectionDateAdapter.getYear();
                            boolean isThisTimeValid = false;

                            // Pickup is checked against opening hours and any other method against
                            // delivery hours, always on the selected day.
                            if (collectionMethod.equals(CollectionMethod.PICK_UP.toString())) {
                                isThisTimeValid = businessOpenHourHelper.isThisValidTime(dayOfMonth, month, year, selectedHour, selectedMinute);
                            } else {
                                isThisTimeValid = businessDeliveryHourHelper.isThisValidTime(dayOfMonth, month, year, selectedHour, selectedMinute);
                            }

                            validateSelectedTime(selectedHour, selectedMinute, dateSelected, dayOfMonth, month, year, isThisTimeValid);


                        } else {
                            ContextHelper.displayToast(currentActivity.getResources().getString(R.string.checkout_additonal_choose_date) + " ", currentActivity);
                        }

                    }

                    // Decides the outcome in a fixed order. A time before now is rejected first. A
                    // valid time no more than maxPreparationTime minutes ahead gets a suggestion
                    // toast. Any other valid time is accepted, and the rest get a not-available
                    // toast. Example: with maxPreparationTime 30, a valid time 20 minutes ahead
                    // gets the suggestion, while one 45 minutes ahead is accepted. With
                    // maxPreparationTime 0 the suggestion branch is never taken.
                    private void validateSelectedTime(int selectedHour, int selectedMinute, Date dateSelected, int dayOfMonth, int month, int year, boolean isThisTimeValid) {

                        int minuteDiff = timeDifference(selectedMinute, selectedHour, dayOfMonth, month, year);
                        if (minuteDiff < 0) {
                            ContextHelper.displayToast(currentActivity.getResources().getString(R.string.checkout_select_passed_time), currentActivity);
                        } else if (minuteDiff <= maxPreparationTime && (maxPreparationTime > 0) && isThisTimeValid) { //if the time is less than the preparation time add notification
                            String nextSuggestedTime = getNextSuggestionTime(collectionMethod, selectedMinute, selectedHour, dayOfMonth, month, year, maxPreparationTime);
                            ContextHelper.displayToast(nextSuggestedTime, currentActivity);
                        } else if (isThisTimeValid == true) {
                            updateTimePickerDetails(dateSelected, selectedHour, selectedMinute, customTimeBtn, customeTimedialogBox);
                        } else {
                            showSelectedTimeNotAvailableMessage();
                        }
                    }

                    // The toast text depends on the collection method.
                    private void showSelectedTimeNotAvailableMessage() {
                        ContextHelper.displayToast(collectionMethod.equals("PICK_UP") ? currentActivity.getResources().getString(R.string.checkout_not_available_notification) : currentActivity.getResources().getString(R.string.checkout_delivery_not_available_notification), currentActivity);
                    }
                });

                customTimeCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customeTimedialogBox.dismiss();
                    }
                });
                customeTimedialogBox.show();
            }

            // Chooses the picker's starting time. An existing order time takes priority, then the
            // earliest ready time on today's date.
            private void handleTimePicker(TimePicker customTimePicker) {

                // The stored order time comes back as 24-hour "HH:mm" and is split on the colon,
                // so "14:05" gives hour 14 and minute 5.
                if (getSelectedDate() != null) { //if already selected date, time
                    int hour = Integer.valueOf(getSelectedDate().split(":")[0]);
                    int minute = Integer.valueOf(getSelectedDate().split(":")[1]);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        selCalenderTime(customTimePicker, hour, minute);
                    } else {
                        setOldCalenderTime(customTimePicker, hour, minute);
                    }

                } else {
                    // The earliest ready time is now plus the preparation time, with zero or
                    // negative values treated as no delay. It is preset only when its day of month
                    // matches the selected day, so other days keep the picker's default. Only the
                    // day of month is compared.
                    int maximumPreparationTime = maxPreparationTime;
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, maximumPreparationTime <= 0 ? 0 : maximumPreparationTime);
                    if (checkoutSelectionDateAdapter.getDayOfMonth() == calendar.get(Calendar.DAY_OF_MONTH)) { //if current day
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            selCalenderTime(customTimePicker, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        } else {
                            setOldCalenderTime(customTimePicker, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        }
                    }
                }
            }

            // Uses the older setters for API levels below 23.
            private void setOldCalenderTime(TimePicker customTimePicker, int hour, int minute) {
                customTimePicker.setCurrentHour(hour);
                customTimePicker.setCurrentMinute(minute);
            }

            private void selCalenderTime(TimePicker customTimePicker, int hour, int minute) {
                customTimePicker.setHour(hour);
                customTimePicker.setMinute(minute);
            }
        });

        // Closing through this button needs an order time to be set; the close icon dismisses
        // without that check.
        Button setTimeButton = (Button) mView.findViewById(R.id.setOrderReadyTimeBtn);
        setTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderTimeTxt.setError(null);
                if (orderTimeTxt.getText() == null || orderTimeTxt.getText().equals("")) {
                    ContextHelper.displayToast(currentActivity.getResources().getString(R.string.checkout_additonal_choose_date_time), currentActivity);
                } else {
                    dialogBox.dismiss();

                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }

        });

        dialogBox.show();

    }

    /**
     * Checks whether now plus orderPreparationTime minutes falls inside delivery hours, using the
     * delivery helper whatever the collection method. Example: at 21:50 with 15 minutes it checks
     * 22:05. If the addition crosses midnight, the next day's date fields are used.
     */
    public boolean isCurrentTimeValidate(int orderPreparationTime) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, orderPreparationTime);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        return businessDeliveryHourHelper.isThisValidTime(dayOfMonth, month, year, hour, min);
    }

    /*Used to get fastest time to deliver the order*/
    public void getDeliveryNowTime(int minute) {

        // Writes now plus the given minutes into the order-time text in DATE_24_FORMAT, the same
        // form getSelectedDate parses.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minute);
        Date date = calendar.getTime();
        String currentDate24Format = formatDate(date, DATE_24_FORMAT);
        orderTimeTxt.setText(currentDate24Format);
    }

    /* Returns the selectable days starting from today */
    private List<CheckoutSelectionDateFormat> getFutureDaysForPickupDates() {

        // Yields number_of_available_days entries, today first. end is today plus that count minus
        // one, and the loop includes the end day. Example: 7 gives today and the next 6 days. 0
        // gives an empty list because end falls before start.
        int subtractDays = 1;
        int selectableDaysBefore = currentActivity.getResources().getInteger(R.integer.number_of_available_days);
        List<CheckoutSelectionDateFormat> checkoutSelectionDateFormats = new ArrayList<>();
        // The ENGLISH locale keeps the weekday labels such as "MON" and the AM/PM markers of the
        // dates, which the date adapter parses in English, the same on every device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        DateFormat dateFormat2 = new SimpleDateFormat(DATE_24_FORMAT, Locale.ENGLISH);
        // start is created before end, so its instant is never later and today is always included
        // when the count is at least 1.
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        end.add(Calendar.DAY_OF_YEAR, selectableDaysBefore - subtractDays);

        while (!start.getTime().after(end.getTime())) {

            Date currentDate = start.getTime();
            // Weekday label in upper case, such as "MON".
            String currentDateStringWeek = dateFormat.format(currentDate).toUpperCase();
            String currentDateInt = String.valueOf(start.get(Calendar.DAY_OF_MONTH));
            String currentDateFormat = dateFormat2.format(currentDate);
            CheckoutSelectionDateFormat checkoutSelectOnlineDateFormat = new CheckoutSelectionDateFormat();
            checkoutSelectOnlineDateFormat.setDateInMonth(currentDateInt);
            checkoutSelectOnlineDateFormat.setDateInWeek(currentDateStringWeek);
            checkoutSelectOnlineDateFormat.setCurrentDate(currentDateFormat);

            checkoutSelectionDateFormats.add(checkoutSelectOnlineDateFormat);
            // Moves forward one day while keeping the time of day, so the comparison with end
            // stays consistent.
            start.add(Calendar.DATE, 1);
        }

        Log.d("BusinessDeliveryHourHelper", "Size :" + checkoutSelectionDateFormats.size());
        return checkoutSelectionDateFormats;
    }

    /**
     * Returns the stored order time as zero-padded 24-hour "HH:mm", for example text ending "2:05
     * PM" gives "14:05". Returns null when the text does not parse, such as when nothing has been
     * chosen yet. Parsing here uses the device's default locale.
     */
    private String getSelectedDate() {

        String givenDstring = orderTimeTxt.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat(DATE_24_FORMAT);
        Date date = null;
        try {
            date = format.parse(givenDstring);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return String.format(HOUR_DIGIT_FORMAT, (hour)) + ":" + String.format(HOUR_DIGIT_FORMAT, (minute));
        } catch (ParseException e) {

            return null;
        }
    }

    /**
     * Returns the minutes from now until the selected day and time. calendar starts at the current
     * instant and only hour, minute, day, month and year are replaced, so its seconds and
     * milliseconds stay those of now.
     */
    private int timeDifference(int selectedMinute, int selectedHour, int dayOfMonth, int month, int year) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date());

        long milliseconds1 = currentDate.getTimeInMillis();
        long milliseconds2 = calendar.getTimeInMillis();

        long diff = milliseconds2 - milliseconds1;

        // Division truncates toward zero, and positive results then get one more minute. Example:
        // now 14:00:20 and selected 14:30 today give a few milliseconds under 30 minutes, which
        // truncates to 29 and returns 30. Anything under a minute either way returns 0, so only a
        // full minute or more in the past is negative.
        long minutes = (diff / (60 * 1000));

        // positive differences are rounded up to the next minute
        return (int) (minutes == 0 || minutes <= 0 ? minutes : minutes + 1);
    }

    /**
     * Builds the toast that proposes a better time, naming the collection method as "Pick Up" or
     * "Delivery".
     */
    private String getNextSuggestionTime(String collectionMethod, int selectedMinute, int selectedHour, int dayOfMonth, int month, int year, int maxPreparationTime) {

        String time = "";
        DateFormat form = new SimpleDateFormat(HOUR_FORMAT);
        // If now plus the preparation time is inside hours, that moment is suggested, e.g. "3:40
        // pm". Otherwise the matching helper's next suggested time for the selected day is used.
        if (validCheckWithPreparationTime(collectionMethod, maxPreparationTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, maxPreparationTime);
            time = form.format(calendar.getTime()).toLowerCase();
        } else {

            time = collectionMethod.equals(CollectionMethod.PICK_UP.toString()) ? businessOpenHourHelper.nextSuggestedTime(dayOfMonth, month, year) : businessDeliveryHourHelper.nextSuggestedTime(dayOfMonth, month, year);
        }

        return String.format(currentActivity.getResources().getString(R.string.delivery_suggested_notification), collectionMethod.equals(CollectionMethod.PICK_UP.toString()) ? PICKUP : DELIVERY, time);
    }

    /**
     * True when now plus maxPreparationTime minutes falls inside the hours that match the
     * collection method. The date fields follow the addition, so crossing midnight checks the next
     * day.
     */
    private boolean validCheckWithPreparationTime(String collectionMethod, int maxPreparationTime) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, maxPreparationTime);

        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int year = calendar.get(Calendar.YEAR);
        boolean isValidTime = false;
        if (collectionMethod.equals(CollectionMethod.PICK_UP.toString())) {
            isValidTime = businessOpenHourHelper.isThisValidTime(dayOfMonth, month, year, hour, minute);
        } else {
            isValidTime = businessDeliveryHourHelper.isThisValidTime(dayOfMonth, month, year, hour, minute);
        }
        return isValidTime;
    }

    /**
     * Keeps the selected day from dateSelected and replaces only hour and minute. Writes the full
     * time into the order-time text and labels the custom button with the time. It then closes
     * only the time dialog, leaving the day dialog open for the set button.
     */
    private void updateTimePickerDetails(Date dateSelected, int selectedHour, int selectedMinute, Button customTimeBtn, AlertDialog customeTimedialogBox) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateSelected);
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        String currentDate24Format = formatDate(calendar.getTime(), DATE_24_FORMAT);
        orderTimeTxt.setText(currentDate24Format);
        customTimeBtn.setText(currentActivity.getString(R.string.checkout_time_picked) + " " + formatDate(calendar.getTime(), HOUR_FORMAT));
        customeTimedialogBox.dismiss();
    }

    /**
     * Returns null if formatting throws, after logging, so callers may end up setting null text.
     */
    private String formatDate(Date date, String dateFormat) {

        DateFormat dateFormat2 = new SimpleDateFormat(dateFormat);
        String currentDate24Format = null;
        try {
            currentDate24Format = dateFormat2.format(date);
        } catch (Exception e) {
            Log.e(LOG_ACTIVITY, "Error Occured while format Date " + e);
        }
        return currentDate24Format;
    }

    /**
     * Sets the comments hint for the app's category and pre-fills the collector name with the
     * signed-in account's first name.
     */
    public void updateAdditionalComments() {

        SessionAccount userAccountDetails = ContextHelper.getUserAccountDetails(currentActivity);
        // Only "restaurant" and "shopping" have their own hints; any other category_type gets an
        // empty hint.
        if (currentActivity.getString(R.string.category_type).equals("restaurant")) {
            additionalComments.setHint(currentActivity.getString(R.string.checkout_add_info_screen_instructions_hint_restaurant));
        } else if (currentActivity.getString(R.string.category_type).equals("shopping")) {
            additionalComments.setHint(currentActivity.getString(R.string.checkout_add_info_screen_instructions_hint_shopping));
        } else {
            additionalComments.setHint("");
        }

        orderCollectorName.setText(userAccountDetails.getFirstName());
    }
}
