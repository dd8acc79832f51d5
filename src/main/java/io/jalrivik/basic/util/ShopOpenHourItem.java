package io.jalrivik.basic.util;

/**
 * A day's opening hours on the contact page; items sort by the day's index (Monday first).
 */
public class ShopOpenHourItem implements Comparable<ShopOpenHourItem> {

    private String day;
    private String timeRange;
    private int index;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int compareTo(ShopOpenHourItem other) {
        // Ascending by index, so Monday's item sorts first; items whose index was never set all
        // share 0.
        return Integer.compare(index, other.index);
    }
}
