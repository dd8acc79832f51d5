/*
 * Contract that each category list theme implements, so a fragment can take its layout resource,
 * list layout manager, item decoration, adapter and banner from one object. The fragment then
 * calls configure with the inflated view and calls deinit afterwards to undo any setup.
 */
package io.jalrivik.basic.fragment.layoutHandler.categoryListFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import io.jalrivik.basic.adapter.category.GeneralCategoryAdapter;

public interface CategoryListFragmentLayoutHandler {
    int getLayoutResource();

    RecyclerView.LayoutManager getLayoutManager(Context context);

    RecyclerView.ItemDecoration getItemDecoration();

    GeneralCategoryAdapter getAdapter(Context context);

    ImageView getBanner(View parentView);

    void configure(View parentView, Fragment fragment);

    void deinit();
}
