/*
 * Builds a map from day-name key to that day's delivery hour ranges, then answers the hours
 * queries from it. It handles closed days, valid times, the next suggested opening and open-time
 * display text. Day keys and time checks come from BusinessHoursCommonUtil, and all of these
 * methods share the single map filled in the constructor. If the business does not support
 * delivery, the map stays empty, so every day reads as closed and no time is valid. If delivery
 * hours are supported but the list is empty, every weekday gets a 00:00 to 24:00 range instead.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;
import android.util.Log;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusinessDeliveryHourHelper implements BusinessHoursManagementService {

    private static String LOG_ACTIVITY = "BusinessDeliveryHourHelper";
    private static String DAY_IN_WEEK_FORMAT = "EEEE";
    private String defaultShopEndTime = "24:00";
    private String defaultShopStartTime = "00:00";

    /**
     * A missing key means no delivery that day; each list keeps its ranges in input order.
     */
    private Map<String, List<BusinessOpenHours>> businessHourMap = new HashMap<>();

    private BusinessInfo businessInfo;
    private String collectionMethod;
    private Context context;
    private BusinessHoursCommonUtil businessHoursCommonUtil;

    public BusinessDeliveryHourHelper(BusinessInfo businessInfo, String collectionMethod, Context context) {
        this.businessInfo = businessInfo;
        this.collectionMethod = collectionMethod;
        this.context = context;
        initialDeliveryOpenHoursLoadData();
    }

    /**
     * The util must exist before the map is filled, because filling uses its getDayKeys.
     */
    private void initialDeliveryOpenHoursLoadData() {
        businessHoursCommonUtil = new BusinessHoursCommonUtil(businessInfo,context);
        if (businessInfo.isDeliverySupported()) {
            convertToCurrentZone(businessInfo.getDeliverySettings().getDeliveryHours());
        }
    }

    /**
     * Stores the ranges with their from and to strings as given; no time shift is applied here.
     */
    private void convertToCurrentZone(List<BusinessOpenHours> businessDeliveryHours) {

        if (businessDeliveryHours.isEmpty()) {
            Log.d(LOG_ACTIVITY, "Business Delivery Open Hours Empty");
            // Each of the seven weekdays gets its own one-element list, so an empty schedule
            // counts as open all day.
            String[] daysInAWeek = new String[]{ DayOfWeek.SUNDAY.name(), DayOfWeek.MONDAY.name(),
                    DayOfWeek.TUESDAY.name(), DayOfWeek.WEDNESDAY.name(), DayOfWeek.THURSDAY.name(),
                    DayOfWeek.FRIDAY.name(), DayOfWeek.SATURDAY.name()};
            for (String days : daysInAWeek) {
                List<BusinessOpenHours> businessOpenHours = new ArrayList<>();
                BusinessOpenHours openHours = new BusinessOpenHours();
                openHours.setTo(defaultShopEndTime);
                openHours.setFrom(defaultShopStartTime);
                openHours.setDayOfWeek(days);
                businessOpenHours.add(openHours);
                businessHourMap.put(days, businessOpenHours);
                Log.d(LOG_ACTIVITY, "Default Delivery Settings Enabled");
            }
        } else {
            Log.d(LOG_ACTIVITY, "Business Delivery Hours Length +" + businessDeliveryHours.size());
            for (BusinessOpenHours businessOpenHour : businessDeliveryHours) {

                // A missing end time means open to the end of the day; the input range object
                // itself is changed.
                if(businessOpenHour.getTo() == null)
                    businessOpenHour.setTo(defaultShopEndTime);

                // Several ranges for the same day are kept in input order under one key. An
                // every-day range is stored under each weekday name.
                for (String dayKey : businessHoursCommonUtil.getDayKeys(businessOpenHour.getDayOfWeek())) {
                    if (businessHourMap.containsKey(dayKey)) {
                        businessHourMap.get(dayKey).add(businessOpenHour);
                    } else {
                        List<BusinessOpenHours> newList = new ArrayList<>();
                        newList.add(businessOpenHour);
                        businessHourMap.put(dayKey, newList);
                    }
                }
            }
            Log.d(LOG_ACTIVITY, "Business Delivery Enabled Days  +" + businessHourMap.keySet().size());
        }
    }

    /**
     * Reports closed only when the day has no key, so a day whose ranges have all passed still
     * counts as open.
     */
    @Override
    public boolean isShopClosedToday(int year, int month, int day) {
        String dayOfWeekStr = businessHoursCommonUtil.getDayOfWeek(year, month, day);
        if(!businessHourMap.containsKey(dayOfWeekStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The date is turned into a day key and that day's ranges are checked by the util; a day with
     * no key always gives false.
     */
    @Override
    public boolean isThisValidTime(int year, int month, int day, int hour, int minute){
        String dayOfWeekStr = businessHoursCommonUtil.getDayOfWeek(year, month, day);
        if(businessHourMap.containsKey(dayOfWeekStr)) {
            return businessHoursCommonUtil.isValidTime(businessHourMap.get(dayOfWeekStr), hour, minute);
        }
        return false;
    }

    /**
     * Scans forward one day at a time from tomorrow until about a week past the given date, and
     * stops at the first day with ranges. It returns that day's first range as lowercase "day
     * time" text, and " " when no day qualifies.
     */
    @Override
    public String nextSuggestedTime(int day, int month, int year) {
        String openingTime = "";
        String openingDay = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a");
        // The limit keeps the current time of day, with only the date fields replaced before
        // adding 7 days.
        Calendar futureCalendar = Calendar.getInstance();
        futureCalendar.set(Calendar.DAY_OF_MONTH, day);
        futureCalendar.set(Calendar.MONTH, month);
        futureCalendar.set(Calendar.YEAR, year);
        futureCalendar.add(Calendar.DATE, 7);
        Calendar currentCalendar = Calendar.getInstance();
        while(!currentCalendar.getTime().after(futureCalendar.getTime())) {
            currentCalendar.add(Calendar.DATE, 1);
            day = currentCalendar.get(Calendar.DAY_OF_MONTH);
            month = currentCalendar.get(Calendar.MONTH);
            year = currentCalendar.get(Calendar.YEAR);

            String dayOfWeekStr = businessHoursCommonUtil.getDayOfWeek(day, month, year);
            if(businessHourMap.containsKey(dayOfWeekStr)){
                openingTime = businessHourMap.get(dayOfWeekStr).get(0).getFrom();
                // This is the range's own day field, so a range that came from an every-day entry
                // gives its every-day name, not the weekday.
                openingDay = businessHourMap.get(dayOfWeekStr).get(0).getDayOfWeek();
                break;
            }
        }

        if(openingTime != ""){
            // The "HH:mm" start is reformatted in 12-hour form. For example, "09:30" becomes hour
            // 9 and minute 30, which formats as "9:30 AM" and returns as, say, "monday 9:30 am".
            int hour = Integer.valueOf(openingTime.split(":")[0]);
            int minute = Integer.valueOf(openingTime.split(":")[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            openingTime = dateFormat.format(calendar.getTime());
        }
        return openingDay.toLowerCase() + " " + openingTime.toLowerCase();
    }

    /**
     * Starts with the localized helper text and adds one formatted span per matching range.
     * Every-day ranges always match, while others match only when their day field equals the
     * looked-up key. Returns null when nothing matches.
     */
    @Override
    public String getBusinessOpenTime(int year, int month, int day, String in) {
        StringBuffer openTime = new StringBuffer(context.getString(R.string.purchase_screen_delivery_helper_text));
        List<String> secondOpenTime = new ArrayList<>();
        List<String> openTimeList = new ArrayList<>();
        String dayOfWeekStr = businessHoursCommonUtil.getDayOfWeek(year, month, day);
        for (BusinessOpenHours businessOpenHour : businessHourMap.get(dayOfWeekStr)) {
            if (businessOpenHour.getDayOfWeek().equals(DayOfWeek.EVERYDAY.name())) {
                int fromHour = Integer.valueOf(businessOpenHour.getFrom().split(":")[0]);
                int fromMinute = Integer.valueOf(businessOpenHour.getFrom().split(":")[1]);
                int toHour = Integer.valueOf(businessOpenHour.getTo().split(":")[0]);
                int toMinute = Integer.valueOf(businessOpenHour.getTo().split(":")[1]);
                openTimeList.add(businessHoursCommonUtil.getBusinessOpenTimeFormat(fromHour, fromMinute, toHour, toMinute));
            } else {
                if(dayOfWeekStr.equals(businessOpenHour.getDayOfWeek())){
                    int fromHour = Integer.valueOf(businessOpenHour.getFrom().split(":")[0]);
                    int fromMinute = Integer.valueOf(businessOpenHour.getFrom().split(":")[1]);
                    int toHour = Integer.valueOf(businessOpenHour.getTo().split(":")[0]);
                    int toMinute = Integer.valueOf(businessOpenHour.getTo().split(":")[1]);
                    openTimeList.add(businessHoursCommonUtil.getBusinessOpenTimeFormat(fromHour, fromMinute, toHour, toMinute));
                }
            }
        }

        if (openTimeList.size() > 0) {
            setOpenHoursMessage(openTime, secondOpenTime, openTimeList);
            // With two or more ranges, the second is appended before the first. For example,
            // ["A","B"] appends " B And A", and entries past the second are not shown.
            if (!secondOpenTime.isEmpty()) {
                openTime.append(" " + secondOpenTime.get(1));
                openTime.append(" And " + secondOpenTime.get(0));
            }
        } else
            return null;

        return openTime.toString();
    }

    /**
     * With exactly one entry, it is appended as is if it is the 24/7 marker, and otherwise with "
     * from " in front. With more entries, each one is copied in order into secondOpenTime for the
     * caller to join.
     */
    private void setOpenHoursMessage(StringBuffer openTime, List<String> secondOpenTime, List<String> openTimeList) {
        for (int dayNumber = 0; dayNumber < openTimeList.size(); dayNumber++) {
            if (openTimeList.size() == 1) {
                if (openTimeList.get(0).equals("<b>24/7</b>"))
                    openTime.append(" " + openTimeList.get(0));
                else
                    openTime.append(" from " + openTimeList.get(0));
            } else {
                if (dayNumber == 0)
                    secondOpenTime.add(openTimeList.get(dayNumber));
                else
                    secondOpenTime.add(openTimeList.get(dayNumber));
            }
        }
    }

    @Override
    public boolean isCurrentDayBetweenStartAndEndDate() {
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_IN_WEEK_FORMAT, Locale.ENGLISH);
        Calendar currentCalendar = Calendar.getInstance();
        // Day names come in English in upper case, so keys must match that form, such
        // as MONDAY.
        String dayOfTheWeek = dayFormat.format(currentCalendar.getTime()).toUpperCase(Locale.ENGLISH);
        // The 24-hour hour is used, matching the "HH:mm" range strings.
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currentCalendar.get(Calendar.MINUTE);
        if(businessHourMap.containsKey(dayOfTheWeek)) {
            return businessHoursCommonUtil.isValidTime(businessHourMap.get(dayOfTheWeek), hour, minute);
        }
        return false;
    }

    /**
     * Same check as for the current moment, but shifted forward first.
     */
    @Override
    public boolean isCurrentTimeBetweenStartAndEndTime(int intervalTimeInMinutes) {
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_IN_WEEK_FORMAT, Locale.ENGLISH);
        Calendar currentCalendar = Calendar.getInstance();
        // The shift is applied before taking the day name, so 23:50 plus 20 minutes is checked as
        // 00:10 against the next day's ranges.
        currentCalendar.add(Calendar.MINUTE, intervalTimeInMinutes);
        String dayOfTheWeek = dayFormat.format(currentCalendar.getTime()).toUpperCase(Locale.ENGLISH);
        int hours = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = currentCalendar.get(Calendar.MINUTE);
        if(businessHourMap.containsKey(dayOfTheWeek)) {
            return businessHoursCommonUtil.isValidTime(businessHourMap.get(dayOfTheWeek), hours, minutes);
        }
        return false;
    }

}
