package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Cached variant group of a product with its types.
 */
public class ProductVariantCache extends RealmObject {

    private String name;
    /**
     * The choices of this group. Each type's sku is the variant id.
     */
    private RealmList<ProductVariantTypeCache> types;

    public RealmList<ProductVariantTypeCache> getTypes() {
        return types;
    }

    public String getName() {
        return name;
    }
}
