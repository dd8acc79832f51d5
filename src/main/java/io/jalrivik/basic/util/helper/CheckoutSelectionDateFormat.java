/*
 * Plain mutable holder of three date strings, exposed through getters and setters; it does no date
 * parsing or formatting itself.
 */
package io.jalrivik.basic.util.helper;

public class CheckoutSelectionDateFormat {

    private String dateInWeek;
    private String dateInMonth;
    private String currentDate;


    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getDateInWeek() {
        return dateInWeek;
    }

    public void setDateInWeek(String dateInWeek) {
        this.dateInWeek = dateInWeek;
    }

    public String getDateInMonth() {
        return dateInMonth;
    }

    public void setDateInMonth(String dateInMonth) {
        this.dateInMonth = dateInMonth;
    }

    /**
     * Prints the week and month strings only; currentDate is left out.
     */
    @Override
    public String toString() {
        return "CheckoutSelectionDateFormat{" +
                "dateInWeek='" + dateInWeek + '\'' +
                ", dateInMonth='" + dateInMonth + '\'' +
                '}';
    }
}
