package io.jalrivik.basic.rest.domain.cache;

import io.realm.FavouriteCacheRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached favourite product of a store; favouriteId is the next free key when saved.
 */
public class FavouriteCache extends RealmObject implements FavouriteCacheRealmProxyInterface {

    private String productId;
    private String businessStore;
    @PrimaryKey
    private int favouriteId;

    public FavouriteCache() {
    }

    public FavouriteCache(int favouriteId, String productId, String businessStore) {
        this.favouriteId = favouriteId;
        this.productId = productId;
        this.businessStore = businessStore;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String realmGet$productId() {
        return productId;
    }

    @Override
    public void realmSet$productId(String value) {
        this.productId = value;
    }

    @Override
    public String realmGet$businessStore() {
        return businessStore;
    }

    @Override
    public void realmSet$businessStore(String value) {
        this.businessStore = value;
    }

    @Override
    public int realmGet$favouriteId() {
        return favouriteId;
    }

    @Override
    public void realmSet$favouriteId(int value) {
        this.favouriteId = value;
    }
}
