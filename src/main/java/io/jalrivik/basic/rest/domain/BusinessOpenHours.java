package io.jalrivik.basic.rest.domain;

/**
 * One opening-hours slot of a business: the day (a DayOfWeek name or EVERYDAY) and the times it
 * opens and closes, as "HH:mm".
 */
public class BusinessOpenHours {
    private String dayOfWeek;
    /**
     * Times stay text and are never parsed here. Zero-padded "HH:mm" strings sort in clock order,
     * e.g. "09:30" before "17:00".
     */
    private String from;
    private String to;

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
