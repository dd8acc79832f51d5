package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached favourite product of a store; favouriteId is the next free key when saved.
 */
public class FavouriteCache extends RealmObject {

    private String productId;
    private String businessStore;
    /**
     * Integer primary key. Realm does not generate it, so the caller must pass the next free key.
     */
    @PrimaryKey
    private int favouriteId;

    /**
     * No-argument constructor that Realm needs to build the objects it reads.
     */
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
}
