/*
 * Declares paired getters and setters for an add-on type's name, description and list of
 * sub-types.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;

public interface ProductAddOnTypeCacheRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * Each element links to a ProductAddOnSubTypeCache, which in turn carries its own price
     * object.
     */
    public RealmList<ProductAddOnSubTypeCache> realmGet$subTypes();
    public void realmSet$subTypes(RealmList<ProductAddOnSubTypeCache> value);
}
