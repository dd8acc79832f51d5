package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One cached category with the full details of its products; the id is the category's id.
 */
public class BusinessCategoryCache extends RealmObject {

    /**
     * Primary key, set to the category's id, so there is one cached entry per category.
     */
    @PrimaryKey
    private String id;
    private CategoryCache category;
    /**
     * Each entry is keyed by product id, so a product listed in two categories shares one row.
     */
    private RealmList<ProductFullDetailsCache> productsFullDetails;

    public void setId(String id) {
        this.id = id;
    }

    public CategoryCache getCategory() {
        return category;
    }

    public RealmList<ProductFullDetailsCache> getProductsFullDetails() {
        return productsFullDetails;
    }

    public void setProductsFullDetails(RealmList<ProductFullDetailsCache> productsFullDetails) {
        this.productsFullDetails = productsFullDetails;
    }
}
