/*
 * Category list theme that lays categories out in a two-column grid with spacing between cells.
 * During configure it loads a banner image into the layout's bannerImage view. deinit has nothing
 * to undo.
 */
package io.jalrivik.basic.fragment.layoutHandler.categoryListFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.category.CategoryGridAdapter;
import io.jalrivik.basic.adapter.category.GeneralCategoryAdapter;
import io.jalrivik.basic.util.GridSpacingItemDecoration;
import io.jalrivik.basic.util.ImageLoadHelper;

public class CategoryListFragmentLayoutThemeTwo implements CategoryListFragmentLayoutHandler {
    private final static int LAYOUT_RESOURCE = R.layout.category_list_v2;
    /**
     * Shared by the grid layout manager and the spacing decoration, so both agree on the column
     * count.
     */
    private final static int SPAN_COUNT = 2;
    /**
     * Spacing value handed to GridSpacingItemDecoration; that class defines its unit.
     */
    private final static int SPACING = 15;

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new GridLayoutManager(context, SPAN_COUNT);
    }

    @Override
    public GeneralCategoryAdapter getAdapter(Context context) {
        return new CategoryGridAdapter(context, true);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new GridSpacingItemDecoration(SPAN_COUNT, SPACING, false);
    }

    @Override
    public void configure(View parentView, Fragment fragment) {
        setupBannerImage(parentView, fragment.getContext());
    }

    @Override
    public void deinit() {
    }

    @Override
    public int getLayoutResource() {
        return LAYOUT_RESOURCE;
    }

    private void setupBannerImage(View parentView, Context context) {
        // Reuses getBanner to find the target view, so configure needs a view that contains
        // bannerImage.
        ImageLoadHelper.loadGlideImage(context, R.drawable.category_banner, getBanner(parentView));
    }

    @Override
    public ImageView getBanner(View parentView) {
        return parentView.findViewById(R.id.bannerImage);
    }
}
