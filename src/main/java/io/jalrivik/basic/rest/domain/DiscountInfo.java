package io.jalrivik.basic.rest.domain;

/**
 * Order discount of a purchase or cart quote: the amount taken off and the percentage it came
 * from.
 */
public class DiscountInfo {
    /**
     * There are no setters, and both values read as 0 when the quote leaves them out.
     */
    private double amount;
    private double percentage;

    public double getAmount() {
        return amount;
    }

    public double getPercentage() {
        return percentage;
    }
}
