package io.jalrivik.basic.rest.domain.cache;

import io.realm.PostalCodeCacheRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached postal code row (suburb, state, country) loaded from the postal code list.
 */
public class PostalCodeCache extends RealmObject implements PostalCodeCacheRealmProxyInterface {

    @PrimaryKey
    private long id;
    private long postalCode;
    private String country;
    private String state;
    private String suburb;

    public String getSuburb() {
        return suburb;
    }

    public String getState() {
        return state;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public long realmGet$postalCode() {
        return postalCode;
    }

    @Override
    public void realmSet$postalCode(long value) {
        this.postalCode = value;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String value) {
        this.country = value;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String value) {
        this.state = value;
    }

    @Override
    public String realmGet$suburb() {
        return suburb;
    }

    @Override
    public void realmSet$suburb(String value) {
        this.suburb = value;
    }
}
