/*
 * Declares paired getters and setters for an add-on's name, mandatory flag, maximum selection
 * count and list of types.
 */
package io.realm;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;

public interface ProductAddOnCacheRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$mandatory();
    public void realmSet$mandatory(boolean value);
    public int realmGet$maxSelectionsAllowed();
    public void realmSet$maxSelectionsAllowed(int value);
    /**
     * Each entry in this RealmList is a linked ProductAddOnTypeCache object rather than a plain
     * value.
     */
    public RealmList<ProductAddOnTypeCache> realmGet$types();
    public void realmSet$types(RealmList<ProductAddOnTypeCache> value);
}
