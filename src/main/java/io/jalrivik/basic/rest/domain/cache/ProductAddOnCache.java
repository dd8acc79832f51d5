package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductAddOnCacheRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached add-on group of a product with its types.
 */
public class ProductAddOnCache extends RealmObject implements ProductAddOnCacheRealmProxyInterface {

    private String name;
    private boolean mandatory;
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

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public boolean realmGet$mandatory() {
        return mandatory;
    }

    @Override
    public void realmSet$mandatory(boolean value) {
        this.mandatory = value;
    }

    @Override
    public int realmGet$maxSelectionsAllowed() {
        return maxSelectionsAllowed;
    }

    @Override
    public void realmSet$maxSelectionsAllowed(int value) {
        this.maxSelectionsAllowed = value;
    }

    @Override
    public RealmList<ProductAddOnTypeCache> realmGet$types() {
        return types;
    }

    @Override
    public void realmSet$types(RealmList<ProductAddOnTypeCache> value) {
        this.types = value;
    }
}
