/*
 * Picks one theme implementation from a view type string at construction and forwards every layout
 * request to it. Where the theme needs them, it passes in the held fragment's context or the
 * fragment itself. The theme is fixed for the object's lifetime, so a different view type needs a
 * new model.
 */
package io.jalrivik.basic.fragment.layoutHandler.categoryListFragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.jalrivik.basic.adapter.category.GeneralCategoryAdapter;

public class CategoryListFragmentLayoutModel {
    private String categoryViewType;
    private CategoryListFragmentLayoutHandler layoutHandler;
    private Fragment fragment;

    public CategoryListFragmentLayoutModel(String categoryViewType, Fragment fragment) {
        this.categoryViewType = categoryViewType;
        this.fragment = fragment;
        // Must run after categoryViewType is assigned, since the switch reads that field.
        this.layoutHandler = getCorrectTheme();
    }

    private CategoryListFragmentLayoutHandler getCorrectTheme() {
        CategoryListFragmentLayoutHandler theme;
        // A null view type makes the String switch throw NullPointerException.
        switch (categoryViewType) {
            case "theme1": {
                theme = new CategoryListFragmentLayoutThemeOne();
                break;
            }
            case "theme2": {
                theme = new CategoryListFragmentLayoutThemeTwo();
                break;
            }
            case "theme3": {
                theme = new CategoryListFragmentLayoutThemeThree();
                break;
            }
            // Unknown strings fall back to theme one, so "theme4" gives the plain vertical list.
            default: {
                theme = new CategoryListFragmentLayoutThemeOne();
            }
        }
        return theme;
    }

    public int getLayoutResource() {
        return layoutHandler.getLayoutResource();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // getContext() returns null while the fragment is not attached, and that null is passed on
        // to the theme unchanged.
        return layoutHandler.getLayoutManager(fragment.getContext());
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return layoutHandler.getItemDecoration();
    }

    public GeneralCategoryAdapter getAdapter() {
        return layoutHandler.getAdapter(fragment.getContext());
    }

    public void configure(View view) {
        layoutHandler.configure(view, fragment);
    }

    public void deinit() {
        layoutHandler.deinit();
    }
}
