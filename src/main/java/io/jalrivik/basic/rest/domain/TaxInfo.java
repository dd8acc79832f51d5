package io.jalrivik.basic.rest.domain;

/**
 * Tax of a purchase or cart quote: the amount, its percentage and which taxes apply.
 */
public class TaxInfo {
    private double amount;
    private double percentage;
    /**
     * Null when absent, so check it before reading.
     */
    private TaxTypes taxTypes;

    public double getAmount() {
        return amount;
    }

    public double getPercentage() {
        return percentage;
    }

    public TaxTypes getTaxTypes() {
        return taxTypes;
    }
}
