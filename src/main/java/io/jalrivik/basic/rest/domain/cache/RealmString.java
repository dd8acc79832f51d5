package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * A String wrapped as a Realm object, so that lists of strings can be stored in a RealmList.
 */
public class RealmString extends RealmObject {

    private String val;

    /**
     * No-argument constructor that Realm needs to build the objects it reads.
     */
    public RealmString() {
    }

    public RealmString(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
