/*
 * No setters or constructor: the list is set only reflectively, as by a JSON mapper, else null.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.cache.CategoryCache;

import java.util.List;

/**
 * The categories of a business.
 */
public class CategoryResponse {
    private List<CategoryCache> categories;

    public List<CategoryCache> getCategories() {
        return categories;
    }
}
