package io.jalrivik.basic.rest.domain;

/**
 * Service charge of a purchase or cart quote: the amount added and its percentage.
 */
public class ServiceChargeInfo {
    /**
     * No setters. Both read as 0 when absent.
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
