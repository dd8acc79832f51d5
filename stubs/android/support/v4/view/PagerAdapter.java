/* Stand-in for the support library's PagerAdapter: the pages a ViewPager shows. */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** Called after a batch of instantiateItem/destroyItem calls. */
    public void finishUpdate(ViewGroup container) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Fraction of the pager's width this page takes. */
    public float getPageWidth(int position) {
        return 1f;
    }
}
