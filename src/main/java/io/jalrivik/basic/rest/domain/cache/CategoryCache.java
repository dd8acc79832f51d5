/*
 * Holds a persisted Realm category whose fields are read-only, except for the item count.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached category; a root category has no parentCategoryId.
 */
public class CategoryCache extends RealmObject {

    private String categoryId;
    private String name;
    private String image;
    private String parentCategoryId;
    private boolean activeForOrderAhead;
    private int itemCount;

    /**
     * Returns the categoryId field. This class declares no primary key, unlike the wrappers that
     * hold it.
     */
    public String getId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public boolean isActiveForOrderAhead() {
        return activeForOrderAhead;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * The only mutator. On a managed Realm object, Realm rejects the change unless it is made
     * inside a write transaction.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
