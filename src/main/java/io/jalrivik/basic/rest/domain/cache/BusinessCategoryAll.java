package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Root of the cached catalogue of a store: every category with its products, and the server's
 * sync date of this copy.
 */
public class BusinessCategoryAll extends RealmObject {

    /**
     * Realm primary key, so only one root can exist per id. Saving a second copy with the same id
     * must be done as an update, or Realm rejects it.
     */
    @PrimaryKey
    private String id;
    /**
     * The sync date as text, exactly as the server sent it.
     */
    private String lastSyncDate;
    /**
     * Each category is its own Realm object, keyed by its category id.
     */
    private RealmList<BusinessCategoryCache> categories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public RealmList<BusinessCategoryCache> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<BusinessCategoryCache> categories) {
        this.categories = categories;
    }
}
