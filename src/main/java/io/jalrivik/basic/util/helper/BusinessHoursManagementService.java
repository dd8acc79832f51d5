/*
 * Declares the purchase-screen queries on a business's hours: formatted hours for a date, open-now
 * and per-time checks, closed days and the next opening time.
 */
package io.jalrivik.basic.util.helper;

public interface BusinessHoursManagementService {

    /*
    Purchase Screen methods
     */
    String getBusinessOpenTime(int day,int month,int year,String timezone);


    boolean isCurrentTimeBetweenStartAndEndTime(int hour);
    boolean isCurrentDayBetweenStartAndEndDate();
    boolean isShopClosedToday(int day,int month,int year);
    boolean isThisValidTime(int day,int month,int year,int hour,int minute);
    String nextSuggestedTime(int day,int month,int year);
}
