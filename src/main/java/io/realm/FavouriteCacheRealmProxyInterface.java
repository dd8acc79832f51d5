/*
 * Declares paired getters and setters for a favourite's string product id, string business store
 * and integer favourite id.
 */
package io.realm;

public interface FavouriteCacheRealmProxyInterface {
    public String realmGet$productId();
    public void realmSet$productId(String value);
    public String realmGet$businessStore();
    public void realmSet$businessStore(String value);
    public int realmGet$favouriteId();
    public void realmSet$favouriteId(int value);
}
