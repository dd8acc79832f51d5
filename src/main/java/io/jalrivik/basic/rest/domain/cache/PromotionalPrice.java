package io.jalrivik.basic.rest.domain.cache;

import io.realm.PromotionalPriceRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Cached promotional price, valid from startDate to expiryDate.
 */
public class PromotionalPrice extends RealmObject implements PromotionalPriceRealmProxyInterface {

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

    @Override
    public double realmGet$amount() {
        return amount;
    }

    @Override
    public void realmSet$amount(double value) {
        this.amount = value;
    }

    @Override
    public String realmGet$startDate() {
        return startDate;
    }

    @Override
    public void realmSet$startDate(String value) {
        this.startDate = value;
    }

    @Override
    public String realmGet$expiryDate() {
        return expiryDate;
    }

    @Override
    public void realmSet$expiryDate(String value) {
        this.expiryDate = value;
    }
}
