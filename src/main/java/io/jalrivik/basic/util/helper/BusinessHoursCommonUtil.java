/*
 * Turns 24-hour opening slots into display text and checks whether an hour and minute fall inside
 * a day's slots. The two formatters share one hour-to-12-hour mapping. One gives lowercase, bold
 * HTML text and the other gives uppercase plain text. Both show a 00:00–24:00 slot, or one whose
 * start equals its end, as a 24/7 label. isValidTime tests a day's slot list through
 * checkDateValid, and getDayOfWeek and getDayKeys produce the uppercase English day names that
 * callers use as map keys.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;

import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public  class BusinessHoursCommonUtil {
    private static String DAY_IN_WEEK_FORMAT="EEEE";
    /**
     * Zero-pads to two digits, so minute 5 prints as 05.
     */
    private static String HOUR_UI_FORMAT="%02d";
    private static String AM = "am";
    private static String PM = "pm";
    private static String FULL_AM = "AM";
    private static String FULL_PM = "PM";
    private BusinessInfo businessInfo;
    private Context context;


    public BusinessHoursCommonUtil(BusinessInfo businessInfo,Context context){
        this.businessInfo=businessInfo;
        this.context=context;

    }
    public BusinessHoursCommonUtil(){

    }

    /**
     * Builds the bold HTML range text for one slot from its 24-hour parts. Hours 1–11 keep their
     * value with am, 12 and 24 print as 12 with pm, 0 prints as 12 with am, and 13–23 drop 12 with
     * pm. For 13:05 to 17:00 the result is <b>01:05pm</b> to <b>05:00pm</b>.
     */
    public String getBusinessOpenTimeFormat(int startHours, int startMinutes, int endHours, int endMinutes) {
        String startHoursText = "";
        String endHoursText = "";

        if (startHours < 12 && startHours != 0) {
            startHoursText = "" + String.format("%02d", startHours)
                    + ":" + String.format(HOUR_UI_FORMAT, startMinutes) + AM;
        } else if (startHours == 24) {
            startHoursText = "12:" + String.format(HOUR_UI_FORMAT, startMinutes) + PM;
        } else if (startHours == 0) {
            startHoursText = "12:" + String.format(HOUR_UI_FORMAT, startMinutes) + AM;
        } else if (startHours > 12) {
            startHoursText = String.format("%02d", (startHours - 12)) + ":"
                    + String.format(HOUR_UI_FORMAT, startMinutes) + PM;
        } else if (startHours == 12) {
            startHoursText = "" + String.format("%02d", 12) + ":"
                    + String.format(HOUR_UI_FORMAT, startMinutes) + PM;
        }
        startHoursText = "<b>" + startHoursText + "</b>";
        if (endHours < 12 && endHours != 0) {
            endHoursText = "" + String.format("%02d", endHours) + ":"
                    + String.format(HOUR_UI_FORMAT, endMinutes) + AM;
        } else if (endHours == 24) {
            endHoursText = "12:" + String.format(HOUR_UI_FORMAT, endMinutes) + PM;
        } else if (endHours == 0) {
            endHoursText = "12:" + String.format(HOUR_UI_FORMAT, endMinutes) + AM;
        } else if (endHours > 12) {
            endHoursText = String.format("%02d", (endHours - 12)) + ":"
                    + String.format(HOUR_UI_FORMAT, endMinutes) + PM;
        } else if (endHours == 12) {
            endHoursText = "" + String.format("%02d", 12) + ":"
                    + String.format(HOUR_UI_FORMAT, endMinutes) + PM;
        }
        endHoursText = "<b>" + endHoursText + "</b>";
        // A full-day slot (00:00 to 24:00) or a zero-length slot such as 09:00 to 09:00 is shown
        // as open all day, and the range text built above is discarded; checkDateValid likewise
        // treats a start equal to its end as open at every time.
        if (((startHours == 0 && startMinutes == 0 && endHours == 24 && endMinutes == 0))||((startHours==endHours) && (startMinutes==endMinutes))) {
            return getAllHoursOpenTime();
        } else {
            return startHoursText + " to " + endHoursText;
        }
    }


    /**
     * Uses the same hour mapping and 24/7 rule as getBusinessOpenTimeFormat, but with uppercase
     * AM/PM and no HTML. So 13:05 to 17:00 gives 01:05PM to 05:00PM, and 00:00 to 24:00 gives
     * 24/7.
     */
    public String getRowTimeFormat(int startHours, int startMinutes, int endHours, int endMinutes) {
        String startHoursText = "";
        String endHoursText = "";

        if (startHours < 12 && startHours != 0) {
            startHoursText = "" + String.format("%02d", startHours)
                    + ":" + String.format(HOUR_UI_FORMAT, startMinutes) + FULL_AM;
        } else if (startHours == 24) {
            startHoursText = "12:" + String.format(HOUR_UI_FORMAT, startMinutes) + FULL_PM;
        } else if (startHours == 0) {
            // Convert military to civilian hours
            startHoursText = "12:" + String.format(HOUR_UI_FORMAT, startMinutes) + FULL_AM;
        } else if (startHours > 12) {
            // Convert military to civilian hours
            startHoursText = String.format("%02d", (startHours - 12)) + ":"
                    + String.format(HOUR_UI_FORMAT, startMinutes) + FULL_PM;
        } else if (startHours == 12) {
            startHoursText = "" + String.format("%02d", 12) + ":"
                    + String.format(HOUR_UI_FORMAT, startMinutes) + FULL_PM;
        }

        if (endHours < 12 && endHours != 0) {
            // Convert to AM
            endHoursText = "" + String.format("%02d", endHours) + ":"
                    + String.format(HOUR_UI_FORMAT, endMinutes) + FULL_AM;
        } else if (endHours == 24) {
            // Convert to PM
            endHoursText = "12:" + String.format(HOUR_UI_FORMAT, endMinutes) + FULL_PM;
        } else if (endHours == 0) {
            // Convert military to civilian hours
            endHoursText = "12:" + String.format(HOUR_UI_FORMAT, endMinutes) + FULL_AM;
        } else if (endHours > 12) {
            // Convert military to civilian hours
            endHoursText = String.format("%02d", (endHours - 12)) + ":"
                    + String.format(HOUR_UI_FORMAT, endMinutes) + FULL_PM;
        } else if (endHours == 12) {
            endHoursText = "" + String.format("%02d", 12) + ":"
                    + String.format(HOUR_UI_FORMAT, endMinutes) + FULL_PM;
        }

        if (((startHours == 0 && startMinutes == 0 && endHours == 24 && endMinutes == 0))||((startHours==endHours) && (startMinutes==endMinutes))) {
            return getRowAllHoursOpenTime();
        } else {
            return startHoursText + " to " + endHoursText;
        }

    }

    /**
     * Reads at most the first two slots, in list order, and returns true when either contains the
     * time. An empty list gives false, and slots after the second are never checked.
     */
    public boolean isValidTime(List<BusinessOpenHours> businessOpenHoursList,int hour,int minutes) {

        if(businessOpenHoursList.size()>0){
            if(businessOpenHoursList.size()==1){
               return checkDateValid(businessOpenHoursList.get(0),hour,minutes);
            }else{
                boolean isvalid=checkDateValid(businessOpenHoursList.get(0),hour,minutes);
                if(isvalid){
                    return  true;
                }else{
                    isvalid=checkDateValid(businessOpenHoursList.get(1),hour,minutes);
                    return  isvalid;
                }
            }
        }
        return false;
    }


    /**
     * Parses From and To as HH:mm strings and tests the time against that range within one day,
     * inclusive at both ends. For 09:30 to 17:15, 09:45 passes the start-hour branch since 45 >=
     * 30, 12:00 lies strictly inside, and 17:20 fails the end-hour branch since 20 > 15. A slot
     * whose start equals its end matches every time.
     */
    private boolean checkDateValid(BusinessOpenHours businessOpenHour,int hour,int minutes){

        int startTimeHour=Integer.valueOf(businessOpenHour.getFrom().split(":")[0]);
        int startTimeMins=Integer.valueOf(businessOpenHour.getFrom().split(":")[1]);
        int endTimeHour=Integer.valueOf(businessOpenHour.getTo().split(":")[0]);
        int endTimeMins=Integer.valueOf(businessOpenHour.getTo().split(":")[1]);
        if(startTimeHour <= hour && (endTimeHour >=hour)){
            if(endTimeHour==hour && startTimeHour==hour){
                return (startTimeMins==endTimeMins) || (minutes>=startTimeMins && minutes <=endTimeMins);
            }else if (startTimeHour==hour){
                return  (minutes>=startTimeMins);

            }else if(endTimeHour==hour){
                return  minutes<=endTimeMins;
            }else
                return true;
        }else{
             return (startTimeHour==endTimeHour && endTimeMins==startTimeMins);

        }

    }
    /**
     * The day names an hours entry is kept under: every weekday for EVERYDAY, else its own day.
     */
    public String[] getDayKeys(String dayOfWeek) {
        // An EVERYDAY slot expands to seven keys, Sunday first; any other string is returned
        // unchanged as the single key.
        return DayOfWeek.EVERYDAY.name().equals(dayOfWeek)
                ? new String[]{DayOfWeek.SUNDAY.name(), DayOfWeek.MONDAY.name(), DayOfWeek.TUESDAY.name(),
                DayOfWeek.WEDNESDAY.name(), DayOfWeek.THURSDAY.name(), DayOfWeek.FRIDAY.name(), DayOfWeek.SATURDAY.name()}
                : new String[]{dayOfWeek};
    }

    /**
     * Moves a current Calendar to the given date, keeping today's time of day, and returns its
     * English day name in upper case, such as MONDAY, so it matches the DayOfWeek constant names
     * used as keys. Month follows Calendar.MONTH and is zero-based, so March is 2.
     */
    public String getDayOfWeek(int day, int month, int year) {
        Calendar mDateCal=Calendar.getInstance();
        mDateCal.set(Calendar.DAY_OF_MONTH, day);
        mDateCal.set(Calendar.MONTH,month);
        mDateCal.set(Calendar.YEAR,year);

            SimpleDateFormat sdf = new SimpleDateFormat(DAY_IN_WEEK_FORMAT, Locale.ENGLISH);
            Date date = mDateCal.getTime();
            String dayName = sdf.format(date);
            return dayName.toUpperCase(Locale.ENGLISH);
    }

    /**
     * BusinessOpenHourHelper compares against this exact bold text to pick its round-the-clock
     * wording.
     */
    private String getAllHoursOpenTime() {
        return "<b>24/7</b>";
    }


    private String getRowAllHoursOpenTime() {
        return "24/7";
    }
}
