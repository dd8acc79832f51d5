/*
 * Pager adapter that makes one ProductImageSwipeFragment per image URL and passes each fragment
 * only its position. Both URL lists are kept in static fields and are readable through static
 * getters, so every adapter instance shares them.
 */
package io.jalrivik.basic.util.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.jalrivik.basic.fragment.ProductImageSwipeFragment;

import java.util.ArrayList;

public class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

    static ArrayList<String> imageUrlList;
    static ArrayList<String> thumbImageUrlList;

    public ImageFragmentPagerAdapter(FragmentManager fm, ArrayList<String> imageUrlList, ArrayList<String> thumbImageUrlList) {
        super(fm);
        // The lists are static, so the adapter built last replaces the lists for all earlier
        // instances as well.
        this.imageUrlList=imageUrlList;
        this.thumbImageUrlList=thumbImageUrlList;
    }

    @Override
    public int getCount() {
        // The page count follows the full-size image list only, so the thumbnail list is expected
        // to be at least as long.
        return imageUrlList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ProductImageSwipeFragment.newInstance(position);
    }

    public static ArrayList<String> getImageUrlList() {
        return imageUrlList;
    }

    public static ArrayList<String> getThumbImageUrlList() {
        return thumbImageUrlList;
    }
}
