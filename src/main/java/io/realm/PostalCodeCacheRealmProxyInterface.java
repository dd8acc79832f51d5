/*
 * Declares paired getters and setters for a postal code record. It holds two long values, id and
 * postal code, plus country, state and suburb strings.
 */
package io.realm;

public interface PostalCodeCacheRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$postalCode();
    public void realmSet$postalCode(long value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$suburb();
    public void realmSet$suburb(String value);
}
