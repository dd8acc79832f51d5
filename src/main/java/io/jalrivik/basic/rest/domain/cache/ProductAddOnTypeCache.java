package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductAddOnTypeCacheRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached add-on type with its choices.
 */
public class ProductAddOnTypeCache extends RealmObject implements ProductAddOnTypeCacheRealmProxyInterface {

    private String name;
    private String description;
    private RealmList<ProductAddOnSubTypeCache> subTypes;

    public RealmList<ProductAddOnSubTypeCache> getSubTypes() {
        return subTypes;
    }

    public String getName() {
        return name;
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
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public RealmList<ProductAddOnSubTypeCache> realmGet$subTypes() {
        return subTypes;
    }

    @Override
    public void realmSet$subTypes(RealmList<ProductAddOnSubTypeCache> value) {
        this.subTypes = value;
    }
}
