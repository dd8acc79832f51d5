/*
 * Forms the middle level of the add-on tree, between ProductAddOnCache and its priced sub-type
 * choices. It can only be read.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached add-on type with its choices.
 */
public class ProductAddOnTypeCache extends RealmObject {

    private String name;
    /**
     * Stored, though this class has no getter for it.
     */
    private String description;
    private RealmList<ProductAddOnSubTypeCache> subTypes;

    public RealmList<ProductAddOnSubTypeCache> getSubTypes() {
        return subTypes;
    }

    public String getName() {
        return name;
    }
}
