/*
 * Holds a persisted add-on group. It links to its types, and each type links to its sub-types,
 * which carry the sku and price of a choice.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached add-on group of a product with its types.
 */
public class ProductAddOnCache extends RealmObject {

    private String name;
    /**
     * Defaults to false when not stored.
     */
    private boolean mandatory;
    /**
     * Nothing here checks this limit against the number of types.
     */
    private int maxSelectionsAllowed;
    private RealmList<ProductAddOnTypeCache> types;

    public RealmList<ProductAddOnTypeCache> getTypes() {
        return types;
    }

    public String getName() {
        return name;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public int getMaxSelectionsAllowed() {
        return maxSelectionsAllowed;
    }
}
