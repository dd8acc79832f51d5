/*
 * Shared base for category RecyclerView adapters, holding the category list and a flag that
 * subclasses check before opening a tapped category.
 */
package io.jalrivik.basic.adapter.category;

import android.support.v7.widget.RecyclerView;

import io.jalrivik.basic.rest.domain.cache.CategoryCache;

import java.util.ArrayList;

public abstract class GeneralCategoryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected ArrayList<CategoryCache> categories;
    /**
     * Starts true, so taps open categories until setClickable(false) is called.
     */
    protected boolean isClickable = true;

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setCategories(ArrayList<CategoryCache> categories){
        this.categories = categories;
    }
}
