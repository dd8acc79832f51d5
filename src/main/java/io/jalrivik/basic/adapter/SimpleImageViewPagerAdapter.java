/*
 * Pages through a list of drawable resource ids in a ViewPager, inflating one image page per
 * position and loading its image through ImageLoadHelper. The width fraction of each page is fixed
 * at construction and defaults to a full page.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.List;

public class SimpleImageViewPagerAdapter extends PagerAdapter {

    private static int PAGER_LAYOUT = R.layout.simple_image_view_pager_layout;
    private Context context;
    private List<Integer> imageDrawables;
    /**
     * Fraction of the pager width each page takes: 1f fills it, and 0.5f shows two pages side by
     * side.
     */
    private float pageWidth = 1f;

    public SimpleImageViewPagerAdapter(final Context context, final List<Integer> images) {
        this.context = context;
        this.imageDrawables = images;
    }

    public SimpleImageViewPagerAdapter(final Context context, final List<Integer> images, float pageWidth) {
        this.context = context;
        this.imageDrawables = images;
        this.pageWidth = pageWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and then added explicitly, so the same view is both
        // added to the container and returned as the page key.
        ViewGroup collection = (ViewGroup) LayoutInflater.from(context).inflate(PAGER_LAYOUT, container, false);

        ImageView image = (ImageView) collection.findViewById(R.id.simple_pager_image);

        ImageLoadHelper.loadGlideImage(context, imageDrawables.get(position).intValue(), image);

        container.addView(collection);
        return collection;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the view that instantiateItem returned, which is the page key.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return (imageDrawables == null) ? 0 : imageDrawables.size();
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The identity check works because the page key is the view itself.
        return view == o;
    }

}
