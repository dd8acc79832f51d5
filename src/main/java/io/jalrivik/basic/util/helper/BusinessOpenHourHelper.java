/*
 * Builds a per-day table of a business's opening slots once, in the constructor, and answers
 * purchase-screen queries from it. The constructor creates the shared BusinessHoursCommonUtil and
 * then fills businessHourMap, which is keyed by uppercase English day name. Each date-based query
 * turns its date into that key with getDayOfWeek and reads the table, and a weekday with no key
 * counts as closed. Formatting and time checks are passed to the util, so the slot order in each
 * list decides which slots are shown, checked and suggested.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;
import android.util.Log;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusinessOpenHourHelper implements BusinessHoursManagementService {

    private static String DAY_IN_WEEK_FORMAT="EEEE";
    private static String LOG_ACTIVITY = "BusinessOpenHourHelper";
    //Default end time 12am
    private String defaultShopEndTime="24:00";
    //Default start time 00am
    private String defaultShopStartTime="00:00";
    private BusinessHoursCommonUtil businessHoursCommonUtil;
    /**
     * Filled only during construction; each list keeps its slots in arrival order, and EVERYDAY
     * slots appear under all seven day names.
     */
    private Map<String,List<BusinessOpenHours>> businessHourMap=new HashMap<>();
    private BusinessInfo businessInfo;
    private Context context;
    private String collectionMethod;

    public BusinessOpenHourHelper(BusinessInfo businessInfo, String collectionMethod, Context context){
        this.businessInfo=businessInfo;
        this.collectionMethod=collectionMethod;
        this.context=context;
        // The table is built here because the query methods read businessHourMap and the util
        // without first checking that they are set up.
        initialOpenHoursLoadData();
    }

    /*
    Load business hours
     */
    private void initialOpenHoursLoadData(){
        // The util must exist before convertToCurrentZone runs, because the grouping loop calls
        // its getDayKeys.
        businessHoursCommonUtil=new BusinessHoursCommonUtil(businessInfo,context);

        convertToCurrentZone(businessInfo.getOpenHours());
    }

    /**
     * Groups the entries by day key without shifting their times. The only change made to an entry
     * is setting a null end time to 24:00, and the entry objects are the ones held in the source
     * list.
     */
    private void convertToCurrentZone(List<BusinessOpenHours> businessDeliveryOpenHours) {

        //Check if there business open hours
        if(businessDeliveryOpenHours.isEmpty()){
            Log.d(LOG_ACTIVITY,"Business Delivery Open Hours Empty");
            // With no hours configured, each weekday gets one 00:00–24:00 slot, so the business is
            // open at all times and its hours format as 24/7.
            String days[]=new String[]{DayOfWeek.SUNDAY.name(),DayOfWeek.MONDAY.name(),DayOfWeek.TUESDAY.name(),
                    DayOfWeek.WEDNESDAY.name(),DayOfWeek.THURSDAY.name(),DayOfWeek.FRIDAY.name(),DayOfWeek.SATURDAY.name()};
            for(String day:days){
                List<BusinessOpenHours> businessHourList=new ArrayList<>();
                BusinessOpenHours businessOpenHours=new BusinessOpenHours();
                businessOpenHours.setTo(defaultShopEndTime);
                businessOpenHours.setFrom(defaultShopStartTime);
                businessOpenHours.setDayOfWeek(day);
                businessHourList.add(businessOpenHours);
                businessHourMap.put(day,businessHourList);
                Log.d(LOG_ACTIVITY, "Default Delivery Settings Enabled");
            }
        }else{
            Log.d(LOG_ACTIVITY,"Business Delivery Hours Length +"+ businessDeliveryOpenHours.size());
            for (BusinessOpenHours businessDeliveryOpenHour : businessDeliveryOpenHours) {
                // A missing end time means open until midnight; filling it in keeps the later
                // split on ':' from reading a null.
                if(businessDeliveryOpenHour.getTo()==null){
                    businessDeliveryOpenHour.setTo(defaultShopEndTime);
                }

                // Several slots for one day are kept in list order; later checks read only the
                // first one or two.
                // An every-day slot is stored under each weekday name.
                for(String dayKey:businessHoursCommonUtil.getDayKeys(businessDeliveryOpenHour.getDayOfWeek())){
                    if(businessHourMap.containsKey(dayKey)){
                        businessHourMap.get(dayKey).add(businessDeliveryOpenHour);
                    }else{
                        List<BusinessOpenHours> businessDelHourList=new ArrayList<>();
                        businessDelHourList.add(businessDeliveryOpenHour);
                        businessHourMap.put(dayKey,businessDelHourList);
                    }
                }
            }
            Log.d(LOG_ACTIVITY,"Business Delivery Enabled Days " +" +" + businessHourMap.keySet().size());

        }
    }


    @Override
    public String getBusinessOpenTime(int day,int month,int year,String timezone){
        StringBuffer openTimeBuffer =new StringBuffer(context.getString(R.string.purchase_screen_pickup_helper_text));
        List<String> extraTime =  new ArrayList<>();
        List<String> openTime =  new ArrayList<>();
        String dayOfWeek=businessHoursCommonUtil.getDayOfWeek(day,month,year);

            // Every entry in this list is either EVERYDAY or carries this day name, since the keys
            // come from getDayKeys, so each one takes one of the two branches below.
            for (BusinessOpenHours businessDeliveryOpenHour : businessHourMap.get(dayOfWeek)) {


                    if(businessDeliveryOpenHour.getDayOfWeek().equals(DayOfWeek.EVERYDAY.name())){
                        // From and To are HH:mm strings, so 17:30 splits into hour 17 and minute
                        // 30.
                        int startHours=Integer.valueOf(businessDeliveryOpenHour.getFrom().split(":")[0]);
                        int startMinutes=Integer.valueOf(businessDeliveryOpenHour.getFrom().split(":")[1]);
                        int endHours=Integer.valueOf(businessDeliveryOpenHour.getTo().split(":")[0]);
                        int endMinutes=Integer.valueOf(businessDeliveryOpenHour.getTo().split(":")[1]);


                        openTime.add(businessHoursCommonUtil.getBusinessOpenTimeFormat(startHours,
                                startMinutes, endHours, endMinutes));

                    }else if(dayOfWeek.equals(businessDeliveryOpenHour.getDayOfWeek())){

                        int startHours=Integer.valueOf(businessDeliveryOpenHour.getFrom().split(":")[0]);
                        int startMinutes=Integer.valueOf(businessDeliveryOpenHour.getFrom().split(":")[1]);
                        int endHours=Integer.valueOf(businessDeliveryOpenHour.getTo().split(":")[0]);
                        int endMinutes=Integer.valueOf(businessDeliveryOpenHour.getTo().split(":")[1]);


                        openTime.add(businessHoursCommonUtil.getBusinessOpenTimeFormat(startHours,
                                startMinutes, endHours, endMinutes));
                    }

            }


        if (openTime.size() > 0) {
            setBusinessOpenTimeMessage(openTimeBuffer, extraTime, openTime);
        } else {
            return null;
        }
        // extraTime is filled only when there are two or more slots, and only its first two are
        // printed, the second first, so slots A, B, C show as B And A.
        if (!extraTime.isEmpty()) {
            openTimeBuffer.append(" " + (extraTime.get(1)));
            openTimeBuffer.append(" And " + (extraTime.get(0)));
        }
        return openTimeBuffer.toString();

    }

    /**
     * With one slot, appends it after a space when it is the bold 24/7 label and after from
     * otherwise. With several, copies every formatted slot into extraTime in order and appends
     * nothing, leaving the joining to getBusinessOpenTime.
     */
    private void setBusinessOpenTimeMessage(StringBuffer openTimeBuffer, List<String> extraTime, List<String> openTime) {
        for (int i=0;i<openTime.size();i++) {
            if (openTime.size() == 1) {
                    //round-the-clock
                    if(openTime.get(0).equals("<b>24/7</b>")){
                        openTimeBuffer.append(" " + (openTime.get(0)));
                    }else{
                    openTimeBuffer.append(" from " + (openTime.get(0)));

                }

            } else if (i == 0) {
               extraTime.add(openTime.get(i));
            } else {
                extraTime.add(openTime.get(i));
            }
        }
    }


    @Override
    public boolean isCurrentDayBetweenStartAndEndDate() {
        // Uses English, like getDayOfWeek, so the day name matches the map keys on any locale.
        SimpleDateFormat sdf = new SimpleDateFormat(DAY_IN_WEEK_FORMAT, Locale.ENGLISH);
        Calendar calendar=Calendar.getInstance();
        String dayOfTheWeek = sdf.format(calendar.getTime()).toUpperCase(Locale.ENGLISH);
        // HOUR_OF_DAY runs 0–23 to match the 24-hour slot times, so 2:15 pm is checked as hour 14
        // and minute 15.
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);

        if(businessHourMap.containsKey(dayOfTheWeek)){
            List<BusinessOpenHours> businessOpenHoursList=businessHourMap.get(dayOfTheWeek);
            return businessHoursCommonUtil.isValidTime(businessOpenHoursList,hour,minute);
        }

        return false;
    }

    @Override
    public boolean isCurrentTimeBetweenStartAndEndTime(int selectedHour) {
        return false;
    }

    @Override
    public boolean isShopClosedToday(int day, int month, int year) {
        String getDayName=businessHoursCommonUtil.getDayOfWeek(day,month,year);
        return !businessHourMap.containsKey(getDayName);
    }

    @Override
    public boolean isThisValidTime(int day,int month,int year, int hour, int minutes) {
        String getDayName=businessHoursCommonUtil.getDayOfWeek(day,month,year);
        if(businessHourMap.containsKey(getDayName)){
            List<BusinessOpenHours> businessOpenHoursList=businessHourMap.get(getDayName);
            return businessHoursCommonUtil.isValidTime(businessOpenHoursList,hour,minutes);
        }
        return false;
    }

    @Override
    public String nextSuggestedTime(int day,int month,int year) {

        DateFormat format = new SimpleDateFormat("h:mm a");
        String businessOpenHour="";
        Calendar endDate=Calendar.getInstance();
        endDate.set(Calendar.DAY_OF_MONTH, day);
        endDate.set(Calendar.MONTH,month);
        endDate.set(Calendar.YEAR, year);
        endDate.add(Calendar.DATE,7);



        Calendar start=Calendar.getInstance();
        // The date is advanced before it is checked, so today is skipped. The loop stops at the
        // first day that has a key, or once the date passes endDate.
        while (!start.getTime().after(endDate.getTime())) {

            start.add(Calendar.DATE, 1);
            int getDet=start.get(Calendar.DAY_OF_MONTH);
            int getMon=start.get(Calendar.MONTH);
            int getYear=start.get(Calendar.YEAR);
            String getDayName=businessHoursCommonUtil.getDayOfWeek(getDet,getMon,getYear);
            if(businessHourMap.containsKey(getDayName)){
                List<BusinessOpenHours> businessOpenHoursList=businessHourMap.get(getDayName);
                //Get only first one
                BusinessOpenHours businessOpenHoursStartTime= businessOpenHoursList.get(0);
                businessOpenHour =businessOpenHoursStartTime.getFrom();

                break;
            }

        }




        // businessOpenHour keeps its initial empty string unless a day with a key was found.
        if(businessOpenHour!=""){
            int hr=Integer.valueOf(businessOpenHour.split(":")[0]);
            int mins=Integer.valueOf(businessOpenHour.split(":")[1]);

            Calendar cal=Calendar.getInstance();
            // Only the time fields matter because the format prints no date. In an English locale,
            // 09:30 becomes 9:30 AM and a 00:00 start becomes 12:00 AM.
            cal.set(Calendar.HOUR_OF_DAY, hr);
            cal.set(Calendar.MINUTE,  mins);
            businessOpenHour =format.format(cal.getTime());

        }

        return businessOpenHour;
    }
}
