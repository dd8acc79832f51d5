/*
 * Simplest category list theme: a vertical linear list of categories with no item decoration and
 * no banner, and configure and deinit do nothing.
 */
package io.jalrivik.basic.fragment.layoutHandler.categoryListFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.category.CategoryGridAdapter;
import io.jalrivik.basic.adapter.category.GeneralCategoryAdapter;

public class CategoryListFragmentLayoutThemeOne implements CategoryListFragmentLayoutHandler {
    private static final int LAYOUT_RESOURCE = R.layout.category_list;

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public GeneralCategoryAdapter getAdapter(Context context) {
        // ThemeTwo builds the same adapter class with true; this theme passes false.
        return new CategoryGridAdapter(context,false);
    }

    @Override
    public void configure(View parentView, Fragment fragment) {
    }

    @Override
    public void deinit() {
    }

    @Override
    public int getLayoutResource() {
        return LAYOUT_RESOURCE;
    }

    @Override
    public ImageView getBanner(View parentView) {
        // Returns null since this theme looks up no banner view in its layout.
        return null;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Null here means no decoration is supplied for this list.
        return null;
    }
}
