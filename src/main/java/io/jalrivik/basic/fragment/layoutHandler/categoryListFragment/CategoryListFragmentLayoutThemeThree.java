/*
 * Category list theme that pairs a vertical category list with an auto-advancing image pager.
 * configure fills the pager in the given view from an image resource array and starts a
 * self-reposting page-advance task on a Handler. It also removes the activity toolbar's shadow.
 * The task keeps running until deinit removes it, so configure has to run before deinit.
 */
package io.jalrivik.basic.fragment.layoutHandler.categoryListFragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.SimpleImageViewPagerAdapter;
import io.jalrivik.basic.adapter.category.CategoryGridAdapterThree;
import io.jalrivik.basic.adapter.category.GeneralCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragmentLayoutThemeThree implements CategoryListFragmentLayoutHandler {
    private static int LAYOUT_RESOURCE = R.layout.category_list_v3;
    /**
     * Gap between pager pages, passed to setPageMargin in pixels.
     */
    private static int PAGE_MARGIN_PIXELS = 20;
    private static int PAGE_SWITCH_DELAY_MILLIS = 5000;
    /**
     * Both are created in setupViewPagerAutoFlip and read by deinit, so they stay null until
     * configure runs.
     */
    private Handler viewPagerHandler;
    private Runnable viewPagerNextRunnable;

    @Override
    public int getLayoutResource() {
        return LAYOUT_RESOURCE;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public GeneralCategoryAdapter getAdapter(Context context) {
        return new CategoryGridAdapterThree(context);
    }

    @Override
    public void configure(View parentView, Fragment fragment) {
        setupViewPager(parentView, fragment.getContext());
        removeToolbarShadow(fragment);
    }

    @Override
    public void deinit() {
        // Removes the pending advance, so the runnable stops reposting itself and no longer
        // touches the pager.
        viewPagerHandler.removeCallbacks(viewPagerNextRunnable);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private void removeToolbarShadow(Fragment fragment) {
        // On API 21 and later the shadow is drawn from the view outline, so a null outline
        // provider removes it; older versions set elevation to zero through ViewCompat instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Needs the fragment attached to an activity whose layout contains
            // toolbarAppBarLayoutWrapper.
            fragment.getActivity().findViewById(R.id.toolbarAppBarLayoutWrapper).setOutlineProvider(null);
        } else {
            ViewCompat.setElevation(fragment.getActivity().findViewById(R.id.toolbarAppBarLayoutWrapper), 0);
        }
    }

    private void setupViewPager(View parentView, Context context) {
        final ViewPager advertViewPager = parentView.findViewById(R.id.advertViewPager);
        advertViewPager.setPageMargin(PAGE_MARGIN_PIXELS);
        advertViewPager.setAdapter(new SimpleImageViewPagerAdapter(context, getImageList(context), 0.8f));
        setupViewPagerAutoFlip(advertViewPager);
    }

    // Advances the pager by one page every PAGE_SWITCH_DELAY_MILLIS, wrapping around at the end
    private void setupViewPagerAutoFlip(final ViewPager viewPager) {
        viewPagerNextRunnable = new Runnable() {
            @Override
            public void run() {
                // With 3 pages, current item 2 gives (2 + 1) % 3 = 0, back to the first page; an
                // empty adapter makes this a modulo by zero, which throws ArithmeticException.
                int viewPagerNext = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
                viewPager.setCurrentItem(viewPagerNext);
                // Reposts itself each time, so paging continues until deinit removes the callback.
                viewPagerHandler.postDelayed(this, PAGE_SWITCH_DELAY_MILLIS);
            }
        };
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        viewPagerHandler = new Handler();
        viewPagerHandler.postDelayed(viewPagerNextRunnable, PAGE_SWITCH_DELAY_MILLIS);
    }

    private List<Integer> getImageList(Context context) {
        TypedArray imagesArray;
        imagesArray = context.getResources().obtainTypedArray(R.array.category_list_advert_images);
        List<Integer> imageList = new ArrayList<>(imagesArray.length());
        for (int i = 0; i < imagesArray.length(); i++) {
            // Entries that are not resource references yield 0 here.
            imageList.add(imagesArray.getResourceId(i, 0));
        }
        // Releases the TypedArray once all ids are copied into the list, so it must not be read
        // after this.
        imagesArray.recycle();
        return imageList;
    }

    @Override
    public ImageView getBanner(View parentView) {
        return null;
    }
}
