package io.jalrivik.basic.rest.domain.cache;

import io.realm.ProductVariantCacheRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached variant group of a product with its types.
 */
public class ProductVariantCache extends RealmObject implements ProductVariantCacheRealmProxyInterface {

    private String name;
    private RealmList<ProductVariantTypeCache> types;

    public RealmList<ProductVariantTypeCache> getTypes() {
        return types;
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
    public RealmList<ProductVariantTypeCache> realmGet$types() {
        return types;
    }

    @Override
    public void realmSet$types(RealmList<ProductVariantTypeCache> value) {
        this.types = value;
    }
}
