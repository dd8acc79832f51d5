/*
 * Declares getter and setter pairs for a cached product variant: a name and a RealmList of its
 * variant types.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;

public interface ProductVariantCacheRealmProxyInterface {
    java.lang.String realmGet$name();
    void realmSet$name(java.lang.String value);

    RealmList<ProductVariantTypeCache> realmGet$types();
    void realmSet$types(RealmList<ProductVariantTypeCache> value);
}
