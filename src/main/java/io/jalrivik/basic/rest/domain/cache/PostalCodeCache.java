package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached postal code row (suburb, state, country) loaded from the postal code list.
 */
public class PostalCodeCache extends RealmObject {

    /**
     * Row key. The postal code is not the key, so several rows may share one code.
     */
    @PrimaryKey
    private long id;
    /**
     * Stored as a number, so leading zeros are lost.
     */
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
}
