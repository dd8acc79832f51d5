/*
 * Declares matching getter and setter pairs for a promotional price's numeric amount and its start
 * and expiry dates, which are held as strings.
 */
package io.realm;

public interface PromotionalPriceRealmProxyInterface {
    public double realmGet$amount();
    public String realmGet$startDate();
    public String realmGet$expiryDate();
    public void realmSet$amount(double value);
    public void realmSet$startDate(String value);
    public void realmSet$expiryDate(String value);
}
