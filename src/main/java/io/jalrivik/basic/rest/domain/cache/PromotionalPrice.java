/*
 * Holds a promotional price with its start and end dates as unparsed text. Nothing in the class
 * compares these dates against the current time.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached promotional price, valid from startDate to expiryDate.
 */
public class PromotionalPrice extends RealmObject {

    /**
     * Reads 0.0 when the amount was not stored.
     */
    private double amount;
    private String startDate;
    private String expiryDate;

    public String getStartDate() {
        return startDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public double getAmount() {
        return amount;
    }
}
