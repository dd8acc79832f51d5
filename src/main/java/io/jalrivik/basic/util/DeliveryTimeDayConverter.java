package io.jalrivik.basic.util;

/**
 * Converts minutes in to months, weeks, days, hours and minutes
 *
 */

public class DeliveryTimeDayConverter {

    /**
     * Every unit is counted in minutes; a month is taken as 28 days, that is 40320 minutes.
     */
    private static long DAYS = 1440;
    private static long HOUR = 60;
    private static long MONTH = DAYS * 28;
    private static long WEEK = DAYS * 7;

    public DeliveryTimeDayConverter() {
    }

    /**
     * Splits minutes greedily from the largest unit down, e.g. 1500 gives "1 Day 1 Hour " with a
     * trailing space; 0 gives an empty string.
     */
    public static String convertDays(long time) {
        StringBuilder deliveryTime = new StringBuilder();

        long dur = time;
        long res;

        long D;
        long W;
        long M;

        // minutes in a month
        res = dur / (MONTH);
        M = res;
        dur %= (MONTH);

        // minutes in a week
        res = dur / WEEK;
        W = res;
        dur %= WEEK;

        // minutes in a day
        res = dur / DAYS;
        D = res;
        dur %= DAYS;

        // minutes in an hour
        res = dur / HOUR;
        long H = res;
        dur %= HOUR;

        // the remaining
        long Mi = dur;

        //show the output

        if (M > 0) {
            deliveryTime.append(M).append(M == 1 ? " Month " : " Months ");
        }

        if (W > 0) {
            deliveryTime.append(W).append(W == 1 ? " Week " : " Weeks ");
        }

        if (D > 0) {
            deliveryTime.append(D).append(D == 1 ? " Day " : " Days ");
        }

        if (H > 0) {
            deliveryTime.append(H).append(H == 1 ? " Hour " : " Hours ");

        }

        if (Mi > 0) {
            deliveryTime.append(Mi).append(Mi == 1 ? " Minute " : " Minutes ");
        }

        String time1 = deliveryTime.toString();
        // String is immutable and this result is dropped, so the returned text is unchanged.
        time1.replace(",", " ");
        return time1;

    }
}
