package io.jalrivik.basic.util.helper;

/**
 * Opening and closing time of a store, as "HH:mm".
 */
public class StoreOpenTime {

    /**
     * Zero-padded "HH:mm", so "09:00" sorts before "21:30" as strings too.
     */
    private String openingTime;
    private String closingTime;

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }
}
